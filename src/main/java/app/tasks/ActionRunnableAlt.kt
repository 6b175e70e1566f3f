/*
 * Holds a deferred action for whoever runs this Runnable: the constructor stores a kind code and
 * two untyped arguments, and run() switches on the kind and casts each argument to what that
 * branch needs. The branches cover live-room message handling, keyboard display, analytics events,
 * tracking-info setup and favorite-button styling. Instances share no state with each other, and
 * nothing happens until run() is called. The secondary constructor builds kind 14 with the URL as
 * first and the callback as second, the order that branch reads them in.
 */
package app.tasks

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.strictmode.Violation
import api.ContentItem
import api.UriSchemeHandler
import app.draritra.vlive.agora.rtm.RtmMessageListener
import app.draritra.vlive.agora.rtm.RtmMessageManager
import app.draritra.vlive.agora.rtm.model.NotificationMessage
import app.draritra.vlive.agora.rtm.model.OwnerStateMessage
import app.draritra.vlive.agora.rtm.model.SeatStateMessage
import app.draritra.vlive.ui.live.RoomActivity
import com.applovin.exoplayer2.b.g_2
import com.applovin.exoplayer2.c.e_2
import com.applovin.exoplayer2.webtask.n
import com.applovin.impl.sdk.a0_2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.synelix.commonlib.init.ACPSWebView
import com.mopub.mobileads.AdAdapter
import com.mopub.mobileads.MoPubErrorCode
import ui.listeners.FeedbackDialog2
import app.tasks2.Dimens
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import live.free.tv.GlobalApplication
import live.free.tv.MainPage
import live.free.tv.fragments.ChannelInfoFragment
import live.free.tv.fragments.CommentReplyFragment
import live.free.tv.fragments.ResultLoadCallback
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R
import org.json.JSONObject
import app.ads.tracking.Analytics
import app.ads.tracking.UserSettings
import caldador.CarouselAdapter
import caldador.MediaItemView
import caldador.VoteController

/** Runs one of several small actions on [first] and [second], chosen by [kind]. */
class ActionRunnableAlt(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {

    constructor(callback: ResultLoadCallback, url: String) : this(14, url, callback)

    /**
     * A kind built with the wrong argument types fails with a ClassCastException when run, not
     * when constructed.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val description = first as String
                val violation = second as Violation

                // Violation is itself a Throwable, so it is thrown as is and propagates out of
                // run() to whatever thread executes it; description is cast but not read.
                throw violation
            }
            1 -> {

                val listener = first as RtmMessageListener
                val ownerState = second as OwnerStateMessage.OwnerState
                // Kinds 1 through 5 and 7 each pass both arguments unchanged to a single static
                // helper.
                RtmMessageManager.notifyOwnerState(listener, ownerState)
            }
            2 -> {
                val floatLive = first as RoomActivity
                val message = second as NotificationMessage.NotificationItem

                RoomActivity.onReceivePublicChannelMessage(floatLive, message)
            }
            3 -> {
                val floatLive = first as RoomActivity

                val notificationItem = second as SeatStateMessage.SeatStateInfo
                RoomActivity.handleOnStageDownFailed(floatLive, notificationItem)
            }
            4 -> {
                val app = first as g_2.a_2
                val format = second as e_2
                g_2.a_2.b(app, format)
            }
            5 -> {
                val app = first as n.a_2
                val format = second as e_2
                n.a_2.e(app, format)
            }
            6 -> {
                val appData = first as JSONObject
                val web = second as ACPSWebView

                try {
                    if(appData.optString("marketUrl") != null)
                        appData.put("marketUrl", URLEncoder.encode(appData.optString("marketUrl"), StandardCharsets.UTF_8.toString()))

                    // appData's toString gives JSON text, which is read as an object literal by
                    // updateIAAInfo; any failure from put or loadUrl is caught and only printed.
                    web.loadUrl("javascript:updateIAAInfo(" + appData + ")")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            7 -> {
                val adaptor = first as AdAdapter

                val errorCode = second as MoPubErrorCode
                AdAdapter.k(adaptor, errorCode)
            }
            8 -> {
                val app = first as GlobalApplication

                val crashlytics = second as FirebaseCrashlytics
                // The user id is read from settings when this runs, so crash reports get whatever
                // id exists at that moment.
                crashlytics.setUserId(UserSettings.getUserId(app))
            }
            9 -> {
                val page = first as MainPage

                val editText = second as EditText
                TvUtils.showKeyboard(page.activity, editText)
            }
            10 -> {

                val page = first as MainPage
                val origRunnable = second as Runnable

                // origRunnable runs at once only when a nickname has been edited; otherwise a
                // FeedbackDialog2 is shown and given origRunnable instead.
                if (!UserSettings.hasEditedNickname(page.activity)) {
                    FeedbackDialog2(page.activity, origRunnable, a0_2(1)).show()
                } else {
                    origRunnable.run()
                }
            }
            11 -> {

                val fragment = first as ChannelInfoFragment
                val origRunnable = second as Runnable

                // The flag is set before posting, so it is already true when origRunnable runs on
                // the main thread 500 ms later.
                fragment.showFullscreenPrompt = true
                Handler(Looper.getMainLooper()).postDelayed(
                    origRunnable,
                    500
                )
            }

            12 -> {
                val commentFragment = first as CommentReplyFragment
                val items = second as ArrayList<*>
                // Refreshing is turned off before the items are added; the list's element types
                // are not checked here.
                commentFragment.setRefreshingState(false)
                commentFragment.addItems(items)
            }
            13 -> {
                val ctx = first as Context
                val editText = second as EditText
                TvUtils.showKeyboard(ctx, editText)
            }
            14 -> {
                val callback = second as ResultLoadCallback
                val url = first as String
                ResultLoadCallback.showResultPage(callback, url)
            }
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val params = first as MutableMap<String, Any>
                val logger = second as Context
                // Device fields are written into the caller's map itself before logging, so that
                // map is changed in place.
                Analytics.putDeviceParams(params)
                Analytics.logEvent(logger, "httpRequestResponse", params)
            }
            16 -> {
                val shouldShow = first as Boolean?
                val mContext = second as Context
                // The map's value type is Any?, so a null shouldShow is stored and logged as null.
                val params = ArrayMap<String, Any?>()
                params["shouldShow"] = shouldShow
                Analytics.logEvent(mContext, "googleHomeButtonClick", params)
            }
            17 -> {
                val controller = first as VoteController
                val newItem = second as JSONObject
                val trackingInfo = ContentItem.TrackingInfo()
                // launch is always "list"; from and tab both take the page's tab only when the
                // context is a MainPage with vector data, and otherwise keep their defaults.
                trackingInfo.launch = ("list")
                val mContext = controller.context
                if (mContext is MainPage) {
                    val pageData = mContext.getCurrentVectorData()
                    if (pageData != null) {
                        trackingInfo.from = (pageData.tab)
                        trackingInfo.tab = trackingInfo.from
                        trackingInfo.tabPage = (pageData.tabPage)
                    }
                }

                val data = controller.data
                trackingInfo.feedSource = data.optJSONObject("feedSource")
                // extra.feedSource is used only when there is no top-level feedSource; with
                // neither present, feedSource stays null.
                if (trackingInfo.feedSource == null && data.optJSONObject("extra") != null) trackingInfo.feedSource = data.optJSONObject("extra").optJSONObject("feedSource")
                UriSchemeHandler.openFromJson(mContext, newItem, trackingInfo)

            }
            18 -> {
                val carouselAdapter = first as CarouselAdapter
                val viewHolder = second as CarouselAdapter.FullWidthHolder
                val mContext: Context = carouselAdapter.context
                val favoritedIconColor =
                    mContext.resources.getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, mContext))
                TvUtils.setIcon(
                    viewHolder.bottomActionButtonIV,
                    Dimens.favoriteIcon
                )
                TvUtils.tintImage(viewHolder.bottomActionButtonIV, favoritedIconColor)
                val favorited = mContext.getString(R.string.favorite)
                val button: TextView = viewHolder.bottomActionButtonTV
                button.text = favorited
                button.setTextColor(favoritedIconColor)
            }
            else -> {
                // Covers every kind outside 0 through 18; here the icon is set before the view is
                // colored.
                val page = first as MediaItemView

                val viewHolder = second as MediaItemView.MediaViewHolder
                TvUtils.setIcon(
                    viewHolder.actionIconView,
                    page.doneIcon
                )
                androidx.concurrent.futures.a_2.h(
                    page.context,
                    R.color.freetv_pink,
                    viewHolder.actionIconView
                )
            }
        }
    }
}
