/*
 * Routes a view click to one of several actions chosen by the integer kind, casting the untyped
 * target and payload to whatever types that kind expects. Each kind must therefore be paired with
 * matching arguments, or the cast in onClick throws. Kinds 0 to 8 have their own branches, and
 * every other value falls through to the tweet report menu. The branches open dialogs, copy to the
 * clipboard, post analytics, send a web view event or register an email contact. The companion
 * helper starts an activity and ignores a null intent.
 */
package app.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.ArrayMap
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.ads.tracking.Analytics
import app.ads.tracking.AppConfig
import app.ads.tracking.AppState
import app.ads.tracking.DefaultFlags
import app.ads.tracking.GuidePrefs
import app.ui.tasks.DispatchRunnable
import api.ApiClient
import api.ChannelItem
import api.UrlItem
import content.ContentMapper
import comment.ui.CommentUtils
import com.safedk.android.utils.Logger
import live.free.tv.MainPage
import live.free.tv.fragments.PersonalFragment
import live.free.tv.fragments.BelroViaFragment
import live.free.tv.onboarding.OnboardingActivity
import live.free.tv.onboarding.OnboardingPage
import live.free.tv.player.InfoView
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R
import org.json.JSONArray
import android.support.v4.media.session.e_2
import ui.listeners.DialogFactory
import ui.listeners.FormDialog
import ui.listeners.RewardWebPrompt
import caldador.EmsPromptItem
import caldador.TweetItem
import app.info.AcpsManager

/**
 * All three fields are fixed at construction. Target and payload are nullable, but every branch
 * casts them with a non-safe as, so passing null to a branch that reads them throws at the cast.
 */
class ClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val page = target as MainPage
                val item = payload as ChannelItem
                // runs on the UI thread of the MainPage
                page.runOnUiThread(DispatchRunnable(10, page, item))
            }
            1 -> {
                val context = target as Context
                val postBackParams = payload as JSONArray
                // Builds the app info object, then adds the two reward prompt counters before it
                // is sent with the close event.
                val params = AppState.AppInfoBuilder.buildAppInfo(context)
                params.put("rvHeartBeat", RewardWebPrompt.heartBeatCount)
                params.put("rvFilled", RewardWebPrompt.filledPromptTime)
                val webView = AcpsManager.webView
                // When no web view is held, the safe call skips sending, and the params built
                // above are discarded.
                webView?.sendKeyEvent(params, "closeRVPage", postBackParams)
            }
            2 -> {
                val context = target as Context
                val item = payload as UrlItem
                DialogFactory.createWebViewDialog(context, item.getBrand(), item.ref, "inAppBrowser").show()
            }
            3 -> {
                val dialog = target as FormDialog
                val context = payload as Context
                // The dialog is cancelled first, whichever of the two intents is launched
                // afterwards.
                dialog.cancel()
                val intent = context.packageManager.getLaunchIntentForPackage("com.google.android.apps.chromecast.app")
                // If the package is installed, its launch intent opens it. Otherwise the store
                // details page for the same package id is opened, with NEW_TASK set because the
                // context may not be an Activity.
                if (intent != null) {
                    startActivitySafely(context, intent)
                } else {
                    val marketIntent = Intent(Intent.ACTION_VIEW).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        data = Uri.parse("market://details?id=com.google.android.apps.chromecast.app")
                    }
                    startActivitySafely(context, marketIntent)
                }
            }
            4 -> {
                val fragment = target as PersonalFragment
                val ref = payload as String
                val clipboard = fragment.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("InvitationCode", ref)
                clipboard.setPrimaryClip(clip)
                TvUtils.showToast(Toast.LENGTH_SHORT, fragment.activity.getString(R.string.invitation_code_has_copied_toast))
                // The analytics event carries a single key naming the button.
                val params = ArrayMap<String, Any>()
                params["button"] = "copyReferralCode"
                Analytics.postMappedEvent(fragment.activity, "fboxJp2042ButtonClick", params)
            }
            5 -> {
                val fragment = target as BelroViaFragment
                val errorView = payload as TextView
                // The error view is hidden on every click, so an error only shows again if this
                // attempt also fails.
                errorView.setVisibility(View.GONE)
                val email = e_2.d(fragment.emailEditText)
                // There are three outcomes. An invalid address shows the generic error at 12sp. A
                // valid address with a blacklisted domain shows a domain-specific error at 10sp.
                // Any other address is registered as a contact.
                if (TvUtils.isValidEmail(email)) {
                    if (AppConfig.isEmailDomainBlacklisted(fragment.activity, email)) {
                        val message = AppConfig.getEmailError(fragment.activity, email)
                        errorView.setText(message)
                        errorView.setTextSize(10f)
                        errorView.setVisibility(View.VISIBLE)
                    } else {
                        // The getContext null check skips registration for a detached fragment.
                        // Registration is also skipped when isCurrentUser returns true for the
                        // extracted address.
                        if (fragment.getContext() != null && !TvUtils.isCurrentUser(fragment.activity, TvUtils.extractEmail(email))) {
                            ApiClient.registerEmsContact(fragment.activity, email, "belroVia", "embedded", null)
                        }
                    }
                } else {
                    val msg = AppConfig.getEmailMessage(fragment.activity, "error")
                    errorView.setText(msg)
                    errorView.setTextSize(12.0f)
                    errorView.setVisibility(View.VISIBLE)
                }
            }
            6 -> {
                val activity = target as OnboardingActivity
                val page = payload as OnboardingPage
                // Only the interests page writes the completion flag, while every page type runs
                // its continue callback.
                if (page.type == "interests") {
                    // reads the flag holder before the preference is written
                    DefaultFlags.defaultOff
                    GuidePrefs.putBoolean(activity.context, "isSelectInterestFinished", true)
                }
                page.onContinue.run()
            }
            7 -> {
                InfoView.selectFirstTab(target as InfoView, payload as UrlItem)
            }
            8 -> {
                val item = target as EmsPromptItem
                val holder = payload as EmsPromptItem.EmsPromptHolder
                // Follows the same validation as kind 5, but reads the holder's field, uses a
                // different source tag and leaves the text size alone. It also keeps
                // item.showError in step with the error view's visibility.
                holder.errorView.setVisibility(View.GONE)
                val email = e_2.d(holder.emailField)
                if (TvUtils.isValidEmail(email)) {
                    if (AppConfig.isEmailDomainBlacklisted(item.context, email)) {
                        val msg = AppConfig.getEmailError(item.context, email)
                        holder.errorView.setText(msg)
                        holder.errorView.setVisibility(View.VISIBLE)
                        item.showError = true
                    } else {
                        item.showError = false
                        // The keyboard is hidden only for a valid, non-blacklisted address, even
                        // when registration is then skipped.
                        TvUtils.hideKeyboard(item.context, holder.emailField)
                        if (!TvUtils.isCurrentUser(item.context, TvUtils.extractEmail(email))) {
                            ApiClient.registerEmsContact(item.context, email, "vector", "embedded", null)
                        }
                    }
                } else {
                    val msg = AppConfig.getEmailMessage(item.context, "error")
                    holder.errorView.setText(msg)
                    holder.errorView.setVisibility(View.VISIBLE)
                    item.showError = true
                }
            }
            else -> {
                // Every kind outside 0 to 8 lands here, so an unknown kind with other argument
                // types fails at this cast.
                val item = target as TweetItem
                val action = payload as String
                val tweetId = item.getTweetId()
                val context = item.context
                val data = item.data
                val userName = ContentMapper.getAuthorName(context, data)
                val avatarUrl = ContentMapper.getAuthorImage(data)
                // Combines the tweet id, the action string taken from payload, and the author name
                // and image read from the item data. The result is shown in the report menu dialog
                // under the item header.
                val messageJson = CommentUtils.buildMessageJson(tweetId, action, userName, avatarUrl)
                DialogFactory.getCommentReportMenuDialog(context, item.getHeader(), messageJson).show()
            }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers invoke this directly on the ClickDispatcher class.
         */
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            // The log line is written before the null check, so it appears even when nothing is
            // started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
