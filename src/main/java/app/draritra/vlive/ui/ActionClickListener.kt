/*
 * Dispatches one View click by the integer kind, casting both target and extra to the types that
 * kind expects, so the creator must supply a consistent triple or the click throws. Some kinds
 * forward to static handlers on the target's class. The rest run here: toggling state held in view
 * tags or JSON objects, sharing a referral code, opening comment history or a web dialog, and
 * updating tweet likes. For a tweet, the like state is read from the like button's tag, flipped
 * locally, sent through CommentHelper and announced on the default EventBus. Kinds outside 0 to 14
 * open an in-app web view dialog.
 */
package app.draritra.vlive.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.ArrayMap
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import api.BaseWebViewClient
import api.ChannelItem
import app.fennetia.sdk.giftdetail.GiftDetailView
import app.fennetia.sdk.giftlist.GiftListAdapter
import app.fennetia.sdk.results.GiftDetailResult
import app.fennetia.sdk.results.GiftListResult
import app.fennetia.sdk.settings.SettingsFragment
import com.google.android.material.snackbar.Snackbar
import com.synelix.commonlib.iaa.html.FocusableWebView
import com.safedk.android.utils.Logger
import app.comments.CommentHelper
import content.ContentMapper
import events.UserEvent
import app.info.AcpsManager
import live.free.tv.InitActivity
import live.free.tv.MainPage
import live.free.tv.dialogs.LeaveCommentDialog
import live.free.tv.fragments.PersonalFragment
import live.free.tv.onboarding.OnboardingInterestAdapter
import live.free.tv_jp.R
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import app.ui.tasks.DispatchRunnable
import app.ads.tracking.Analytics
import app.ads.tracking.ClientEventTask
import app.ads.tracking.ContentStore
import app.ads.tracking.UserSettings
import caldador.MediaItemView
import caldador.TweetItem
import ui.listeners.DialogFactory
import ui.listeners.UserListAdapter

/**
 * extra is a second payload whose type depends on kind, such as a dialog, result object, string or
 * JSON item.
 */
class ActionClickListener(val kind: Int, val target: Any, val extra: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> BaseActivity.dismissAfter(target as Runnable, extra as Dialog, v)
            1 -> GiftDetailView.handleClick(target as GiftDetailView, extra as GiftDetailResult, v)
            2 -> GiftListAdapter.handleClick(target as GiftListAdapter, extra as GiftListResult.promoteImage, v)
            3 -> SettingsFragment.onNicknameClick(target as SettingsFragment, extra as FragmentActivity, v)
            4 -> {
                val webView = target as FocusableWebView
                val dialog = extra as Dialog
                // The displayed page is replaced with an empty one before the dialog closes.
                webView.loadUrl("about:blank")
                dialog.dismiss()
            }
            5 -> AcpsManager.openAppPage(target as Activity, extra as String)
            6 -> {
                val page = target as InitActivity
                val pkg = extra as String
                val c = page.activity
                // A client event is posted on the Analytics handler first. If handleSpecialUrl
                // returns false, the value is kept in pendingAction and the splash image is
                // hidden.
                Analytics.getHandler(c).post(ClientEventTask(pkg, c, 2))
                if (!BaseWebViewClient.handleSpecialUrl(page.activity, pkg)) {
                    page.pendingAction = pkg
                    page.splashImageView.visibility = View.GONE
                }
            }
            7 -> LeaveCommentDialog.confirmDismiss(target as LeaveCommentDialog)
            8 -> {
                val adapter = target as UserListAdapter
                val data = extra as JSONObject
                val context = adapter.context
                // The history screen and the adapter callback run only when the adapter's context
                // is MainPage; otherwise the click does nothing.
                if (context is MainPage) {
                    val uuid = data.optString("uuid")
                    context.openCommentHistory(uuid)
                    adapter.callback?.run()
                }
            }
            9 -> {
                val frag = target as PersonalFragment
                val tv = extra as TextView
                val DEFAULT_ZERO = PersonalFragment.DEFAULT_ZERO
                // The view's tag holds the current mode as a Boolean and must be set before the
                // first click. Each click flips it, shows the troubleshooting ID when the new mode
                // is true and the fixed version text when it is false, then stores the new mode
                // back in the tag.
                val isTrouble = v.tag as Boolean
                val nextTrouble = !isTrouble
                tv.text = if (nextTrouble) "Troubleshooting ID: " + UserSettings.getUniqueUuid(frag.activity)
                else {
                    "v 11.36"
                }
                v.tag = nextTrouble
            }
            10 -> {
                val frag = target as PersonalFragment
                val code = extra as String
                // The invitation code is formatted into the localized share message, and a fixed
                // link line is added before the text goes to the share chooser; the analytics
                // event is posted after the chooser starts.
                val msg = String.format(
                    frag.activity.getString(R.string.fennetia_invitation_code_share_message),
                    code
                )
                val shareText = androidx.appcompat.graphics.drawable.a_2.i(msg, "\nhttps://pse.is/coffee_share")
                val share = Intent()
                share.action = Intent.ACTION_SEND
                share.putExtra(Intent.EXTRA_TEXT, shareText)
                share.type = "text/plain"
                startFragmentActivity(
                    frag,
                    Intent.createChooser(
                        share,
                        frag.getString(R.string.share_title)
                    )
                )
                val m = ArrayMap<String, Any>()
                m.put("button", "shareReferralCode")
                Analytics.postMappedEvent(frag.activity, "fboxJp2042ButtonClick", m)
            }
            11 -> {
                val adapter = target as OnboardingInterestAdapter
                val item = extra as JSONObject
                // Selection lives in the item's JSON under selected, and optBoolean gives false
                // when the key is absent, so the first click selects. A JSONException from put is
                // only printed, and the overlay and selection list are still updated with the new
                // value.
                val isSelected = item.optBoolean("selected")
                val newValue = !isSelected
                try {
                    item.put("selected", newValue)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val overlay =
                    v.findViewById<View>(R.id.onboarding_grid_overlay_rl)
                overlay.visibility =
                    if (newValue) View.VISIBLE else View.GONE

                // placeholders serves as the selected-items list. On select the item is added and
                // onEvent is called; on deselect it is removed and onAction is called. A null
                // listener is skipped.
                val selectedItems = adapter.placeholders
                val listener = adapter.listener
                if (newValue) {
                    selectedItems.add(item)
                    listener?.onEvent(item)
                } else {
                    selectedItems.remove(item)
                    listener?.onAction(item)
                }
            }
            12 -> {
                val activity = target as Context
                val bar = extra as Snackbar
                (activity as MainPage).showPointHistory()
                bar.dismiss()
            }
            13 -> {
                val view = target as MediaItemView
                val data = extra as ChannelItem
                val context = view.context
                // The channel item is wrapped in a DispatchRunnable and run through ContentStore's
                // local thread rather than inside the click callback.
                ContentStore.runOnLocalThread(DispatchRunnable(20, context, data))
            }
            14 -> {
                val item = target as TweetItem
                val holder = extra as TweetItem.BaseHolder
                // The like button's view_tag_pressed tag holds the current like state and must be
                // a Boolean. If the tweet is liked, the click logs through logJsonTaskC and sets
                // the like value to 0; if not, it logs through logJsonEventE and sets it to 1.
                // Either way the holder is rebound at once.
                val isCurrentlyLiked = holder.likeButton.getTag(R.id.view_tag_pressed) as Boolean
                val ctx = item.context

                if (isCurrentlyLiked) {
                    val header = item.getHeader()
                    Analytics.logJsonTaskC(ctx, item.tweetId, "list", header)
                    item.setUserLike(0)
                    item.bindLikeState(holder, 0)
                } else {
                    val header = item.getHeader()
                    Analytics.logJsonEventE(ctx, item.tweetId, "list", header)
                    item.setUserLike(1)
                    item.bindLikeState(holder, 1)
                }
                val header = item.getHeader()
                // likeComment receives the state from before the toggle. A UserEvent with the
                // tweet id and the content UUID is then posted on the default EventBus.
                CommentHelper.likeComment(ctx, item.tweetId, header, isCurrentlyLiked)
                EventBus.getDefault().post(UserEvent(item.tweetId, ContentMapper.getUuid(item.data)))
            }
            else -> {
                // Reached for any kind above 14 or below 0; the dialog is titled with the item's
                // brand name, loads the URL passed as extra and is tagged inAppBrowser.
                val item = target as TweetItem
                val url = extra as String
                val brand = ContentMapper.getBrandName(item.data)
                DialogFactory.createWebViewDialog(item.context, brand, url, "inAppBrowser").show()
            }
        }
    }

    companion object {
        // Starts the activity from the fragment; a null intent is skipped.
        @JvmStatic
        fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            // The debug line runs before the null check, so it is logged even when no activity
            // starts; the helper is the same as the one in ClickDispatcher.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
