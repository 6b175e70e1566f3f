// Kinds 0 and 1 reach members the fragment and window libraries keep internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.tasks

import app.actions.ClientSettingsCallback
import app.actions.SkipCountdownTimer
import app.ads.AdConditions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.ArrayMap
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import api.UriSchemeHandler
import app.draritra.vlive.agora.rtm.RtmMessageListener
import app.draritra.vlive.agora.rtm.RtmMessageManager
import app.draritra.vlive.agora.rtm.model.ChatMessage
import app.draritra.vlive.protocol.model.request.Request
import app.draritra.vlive.ui.DialogActionClickListener2
import app.draritra.vlive.ui.live.RoomActivity
import com.applovin.exoplayer2.b.g_2
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mopub.mobileads.AdAdapter
import com.mopub.mobileads.MoPubErrorCode
import content.ContentMapper
import ui.listeners.FormDialog
import app.tasks2.Dimens
import live.free.tv.GlobalApplication
import live.free.tv.InitActivity
import live.free.tv.MainPage
import live.free.tv.dialogs.InAppSurveyDialog
import live.free.tv.fragments.ChannelInfoFragment
import live.free.tv.player.PlayerView
import live.free.tv.player.WebPlayer
import live.free.tv.player.YouTubePlayer
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import push.PushMessageCallback
import app.ads.tracking.Analytics
import app.ads.tracking.SettingsCache
import caldador.CarouselAdapter
import caldador.MediaItemView

/** Runs one of several small actions on [first] and [second], chosen by [kind]. */
class ActionRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    /**
     * Every branch casts first and second to the types that branch expects, so each kind must be
     * built with matching arguments; a mismatch surfaces as a ClassCastException when run()
     * executes, not when the runnable is created. Any kind other than 0 through 19, negative
     * values included, falls through to the else branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val policy = first as FragmentStrictMode.Policy
                second as Violation
                // The violation goes only to the policy's own listener; with no listener set, the
                // ?. call skips it and nothing happens.
                policy.listener?.onViolation(second)
            }
            1 -> {
                val wrapper = first as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val info = second as WindowLayoutInfo
                // The new layout info is handed straight to the wrapped callback, on whichever
                // thread happens to run this runnable.
                wrapper.callback.accept(info)
            }
            // Kinds 2 through 6 each pass both arguments unchanged to a single static helper.
            2 -> RtmMessageManager.notifyChatMessage(first as RtmMessageListener, second as ChatMessage)
            3 -> UriSchemeHandler.startContextActivity(first as Context, second as Intent)
            4 -> RoomActivity.handleRequest(first as RoomActivity, second as Request)
            5 -> g_2.a_2.j(first as g_2.a_2, second as Exception)
            6 -> AdAdapter.l(first as AdAdapter, second as MoPubErrorCode)
            7 -> {
                val activity = first as InitActivity

                val onFinish = second as Runnable
                // Stays 0 unless an entry interstitial is allowed, so in that case the non-splash
                // path below posts onFinish with no delay.
                var delayedRedirectTimeInterval = 0F
                if (AdConditions.shouldShowInterstitial(
                        activity.activity,
                        "enterApp"
                        )
                ) {
                    val ctx = activity.activity
                    // The value is treated as seconds, since it is multiplied by 1000 below; a
                    // stored 2.5 becomes 2.5f here and 2500 ms when posted, and a missing key
                    // gives 4.0.
                    delayedRedirectTimeInterval = SettingsCache.getSettings(ctx).optDouble("launchLoadingTime", 4.0).toFloat()
                    // Only in legacy mode, and only when the value equals the 4f default, is it
                    // replaced by the copy in the MY_SETTING preferences, which also defaults to
                    // 4f; a setting of exactly 4 therefore cannot be told apart from a missing
                    // one.
                    if (delayedRedirectTimeInterval == 4f && SettingsCache.legacyMode) {
                        delayedRedirectTimeInterval =
                            ctx.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE).getFloat(
                                "launchLoadingTime",
                                4f
                            )
                    }
                }
                // While the splash image is visible, a skip countdown drives onFinish instead, and
                // the delay computed above is not used on this path.
                if (activity.splashImageView.visibility == View.VISIBLE) {
                    val skipAd = activity.findViewById<TextView>(R.id.main_skip_ad)
                    val timer = SkipCountdownTimer(activity, skipAd, onFinish)
                    skipAd.setOnClickListener(DialogActionClickListener2(timer, onFinish, 2))
                    // The button is shown and the timer started only after the listener is
                    // attached, so a tap never reaches it without a handler.
                    skipAd.visibility = View.VISIBLE
                    timer.start()
                } else {
                    // The delay converts seconds to milliseconds and truncates: 2.5f gives 2500,
                    // 0.0015f gives 1, and 0f posts at once.
                    GlobalApplication.postToMainThreadDelayed(
                        androidx.core.content.res.a_2(7, activity, onFinish),
                        (delayedRedirectTimeInterval * 1000).toLong()
                    )
                }
            }
            8 -> {
                val clientSettingsCallback = first as ClientSettingsCallback
                val settings = second as JSONObject

                // optBoolean returns false when showWhenFetch is missing or cannot be read as a
                // boolean, so the splash ad call then receives false.
                val showWhenFetch = settings.optBoolean("showWhenFetch")
                clientSettingsCallback.activity.showSplashAd(showWhenFetch)
            }
            9 -> {
                val mainPage = first as MainPage
                val pageName = second as String
                SettingsCache.putString(mainPage.activity, "inAppBlockLastPage", pageName)
                // The put has to come first so that the new page name is part of what save writes.
                SettingsCache.save(mainPage.activity, true)
            }
            10 -> {
                val mainPage = first as MainPage
                val fragment = second as ChannelInfoFragment

                mainPage.showFragment(fragment, true)
            }
            11 -> {
                val editText = first as EditText
                val imm = second as InputMethodManager
                // Focus is requested before showSoftInput, because the keyboard is shown for a
                // focused view; flag 0 asks for no extra show options.
                editText.requestFocus()
                imm.showSoftInput(editText, 0)
            }
            12 -> {
                val formDialog: FormDialog = first as InAppSurveyDialog
                val url = second as String
                // Opens every non-empty URL from the JSON array
                try {
                    // The string holds a JSON array of URLs, not a single URL; text that is not a
                    // JSON array throws here before the loop, so none is opened and the stack
                    // trace is only printed.
                    val urls = JSONArray(url)
                    for (i in 0 until urls.length()) {
                        // Each entry is read as text and is opened only if
                        // TvUtils.isNotNullOrEmpty accepts it.
                        val item = urls.optString(i)
                        if (TvUtils.isNotNullOrEmpty(item)) {
                            UriSchemeHandler.handleUri(formDialog.context, Uri.parse(item))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            13 -> {
                val webPlayer = first as WebPlayer
                val volume = second as JSONObject

                WebPlayer.setMute(webPlayer, volume)
            }
            14 -> {
                val youtubePlayer: PlayerView = first as YouTubePlayer
                val volume = second as String?

                if (volume != null) {
                    // parseBoolean gives true only for "true" in any letter case, so "false", "1"
                    // or "yes" all unmute; a null value mutes instead.
                    youtubePlayer.controller.setMute(java.lang.Boolean.parseBoolean(volume))
                } else {
                    youtubePlayer.controller.setMute(true)
                }
            }
            15 -> {
                val pushCallback = first as PushMessageCallback
                val context = second as Context
                // The offset is computed as an Int, 86,400,000 ms (24 hours), which fits without
                // overflow before it is added to the Long current time.
                push.PushUtils.scheduleReminder(System.currentTimeMillis() + 24 * 60 * 60 * 1000, context)
            }

            16 -> {
                val mContext = first as Context
                @Suppress("UNCHECKED_CAST")
                val params = second as Map<String, Any>
                Analytics.logEvent(mContext, "voteCast", params)
            }
            17 -> {
                val jsonObj = first as JSONObject
                val mContext = second as Context
                // Only the fields found in the JSON are added, so the logged event carries a
                // different set of keys from one message to the next.
                val params = ArrayMap<String, Any>()

                val tmpHeader = jsonObj.optJSONObject("header")
                // A missing header falls back to an empty object, whose optString gives an empty
                // title that is then left out.
                val headerTitle = (tmpHeader ?: JSONObject()).optString("title")
                if (TvUtils.isNotNullOrEmpty(headerTitle)) {
                    params["header"] = headerTitle
                }

                val content = ContentMapper.lookupMessageContent(jsonObj)
                if (TvUtils.isNotNullOrEmpty(content)) {
                    params["content"] = content
                }
                val messageId = ContentMapper.lookupMessageId(jsonObj)

                if (TvUtils.isNotNullOrEmpty(messageId)) {
                    params["messageId"] = messageId
                }
                val commentThread = ContentMapper.lookupCommentThread(jsonObj)

                if (TvUtils.isNotEmptyObject(commentThread)) {
                    params["commentThread"] = commentThread
                }
                var tmp: JSONObject? = jsonObj.optJSONObject("origin")
                // A missing origin becomes an empty JSONObject, so the check below always receives
                // a non-null value.
                if (tmp == null) {
                    tmp = JSONObject()
                }

                val origin = tmp

                if (TvUtils.isNotEmptyObject(origin)) {
                    params["origin"] = origin
                }
                // Page parameters are added only when the context is itself a MainPage, not when
                // it is a wrapper around one.
                if (mContext is MainPage) {
                    Analytics.putPageParams(params, mContext.getCurrentVectorData())
                }
                Analytics.logEvent(mContext, "tweetOriginClick", params)

            }
            18 -> {
                val installedApps = first as JSONArray

                val mContext = second as Context
                val params = ArrayMap<String, Any>()
                // The whole array is logged as one JSON string with its length beside it; an empty
                // array logs "[]" and 0.
                params["itemList"] = installedApps.toString()
                params["totalItemCount"] = installedApps.length()
                Analytics.logEvent(mContext, "installedOttApps", params)

            }

            19 -> {
                val carouselAdapter = first as CarouselAdapter
                val viewHolder = second as CarouselAdapter.FullWidthHolder
                val mContext: Context = carouselAdapter.context
                // One color is read without a theme and used for both the icon tint and the label
                // text, so the two always match.
                val favoritedIconColor = mContext.resources.getColor(R.color.freetv_pink)
                TvUtils.setIcon(
                    viewHolder.bottomActionButtonIV,
                    Dimens.favoritedIcon
                )
                TvUtils.tintImage(viewHolder.bottomActionButtonIV, favoritedIconColor)
                val favorited = mContext.getString(R.string.favorited)
                val button: TextView = viewHolder.bottomActionButtonTV
                button.text = favorited
                button.setTextColor(favoritedIconColor)
            }
            else -> {
                // Here the tint comes from the page's primaryColor rather than from a color
                // resource, so it follows each MediaItemView, and it is applied before the icon is
                // set.
                val page = first as MediaItemView

                val viewHolder = second as MediaItemView.MediaViewHolder
                TvUtils.tintImage(viewHolder.actionIconView, page.primaryColor)
                TvUtils.setIcon(
                    viewHolder.actionIconView,
                    GoogleMaterial.Icon.gmd_notifications_none
                )
            }
        }
    }
}
