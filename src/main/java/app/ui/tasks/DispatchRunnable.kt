/*
 * Runs one of twenty-three small deferred actions chosen by type, casting first and second to the
 * objects that branch needs, so each type must be paired with matching arguments or run throws
 * ClassCastException. Most branches forward straight to a single method. The longer ones set a
 * nickname hint and schedule a follow-up, build tweetClick analytics, remove a channel from the
 * cached recent plays and sync the library, or restyle views to show followed or favorited state.
 */
package app.ui.tasks

import android.app.job.JobParameters
import android.content.Context
import android.util.ArrayMap
import android.widget.EditText
import android.widget.TextView
import app.actions.RefreshFragmentsRunnable
import app.ads.tracking.Analytics
import app.ads.tracking.GuidePrefs
import app.ads.tracking.LocalDataCache
import app.draritra.vlive.agora.rtm.RtmMessageListener
import app.draritra.vlive.agora.rtm.RtmMessageManager
import app.draritra.vlive.agora.rtm.model.NotificationMessage
import app.draritra.vlive.protocol.model.model.DialogInfo
import app.draritra.vlive.protocol.model.response.AudienceListResponse
import app.draritra.vlive.protocol.model.response.UploadAvatarResponse
import app.draritra.vlive.ui.dialogs.ActionRunnable
import app.draritra.vlive.ui.live.RoomActivity
import app.draritra.vlive.ui.main.MainActivity
import api.ApiClient
import api.ChannelItem
import api.UrlItem
import content.ContentMapper
import com.applovin.exoplayer2.c.e_2
import com.applovin.exoplayer2.m.n
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.synelix.commonlib.init.ACPSWebView
import com.mopub.common.MoPubReward
import com.mopub.mobileads.AdAdapter
import live.free.tv.GlobalApplication
import live.free.tv.MainPage
import live.free.tv.fragments.CommentReplyFragment
import live.free.tv.fragments.InterestFragment
import live.free.tv.fragments.SearchFragment
import live.free.tv.fragments.VectorFragment
import live.free.tv.onboarding.OnboardingActivity
import live.free.tv.onboarding.OnboardingPage
import live.free.tv.player.YouTubePlayer
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import caldador.CarouselAdapter
import caldador.TweetItem
import caldador.CaldaDor

class DispatchRunnable(val type: Int, val first: Any?, val second: Any?) : Runnable {

    private fun scriptString(value: String): String =
        JSONObject.quote(value).replace("%", "\\u0025")

    override fun run() {
        when (type) {
            0 -> {
                val listener = first as RtmMessageListener?
                val message = second as NotificationMessage?
                RtmMessageManager.dispatch(listener, message)
            }
            1 -> {
                val response = second as AudienceListResponse?
                RoomActivity.updateAudienceList(first as RoomActivity?, response)
            }
            2 -> {
                val dialog = second as DialogInfo?
                RoomActivity.showDialogInfo(first as RoomActivity?, dialog)
            }
            3 -> {
                val response = second as UploadAvatarResponse?
                MainActivity.saveAvatar(first as MainActivity?, response)
            }
            // Types 4, 5, 6 and 9 only unpack first and second and hand them to the static method
            // named in the call.
            4 -> {
                com.applovin.exoplayer2.b.g_2.a_2.h(
                    first as com.applovin.exoplayer2.b.g_2.a_2?,
                    second as e_2?
                )
            }
            5 -> {
                com.applovin.exoplayer2.d.g_2.a_2.e(
                    first as com.applovin.exoplayer2.d.g_2.a_2?,
                    second as com.applovin.exoplayer2.d.g_2?
                )
            }
            6 -> {
                n.a_2.d(first as n.a_2?, second as e_2?)
            }
            7 -> {
                // Passing false to jobFinished asks the scheduler not to reschedule the job.
                val parameters = second as JobParameters?
                (first as JobInfoSchedulerService).jobFinished(parameters, false)
            }
            8 -> {
                val view = first as ACPSWebView
                val trigger = second as String
                try {
                    // Unlike the bridge version, only the trigger is passed, with no payload;
                    // loadUrl exceptions are printed and dropped.
                    view.loadUrl("javascript:countByTrigger(" + scriptString(trigger) + ")")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            9 -> {
                val reward = second as MoPubReward?
                AdAdapter.b(first as AdAdapter?, reward)
            }
            10 -> {
                val channel = second as ChannelItem?
                (first as MainPage).playerContainer.playChannel(channel)
            }
            11 -> {
                val et = first as EditText
                val context = second as Context
                // Shows the hint at once, then after 500 ms runs ActionRunnable type 7 with the
                // same context and field.
                et.setHint(context.getString(R.string.change_nickname_first))
                GlobalApplication.postToMainThreadDelayed(ActionRunnable(7, context, et), 500L)
            }
            12 -> {
                val fragment = first as CommentReplyFragment
                val scrollTo = second as CaldaDor?
                (scrollTo as TweetItem).highlightPending = true
                fragment.adapter.notifyDataSetChanged()
            }
            13 -> {
                val fragment: VectorFragment = first as InterestFragment
                val textView = second as TextView
                textView.setBackgroundResource(R.drawable.bg_capsule_outline_yellow)
                // Restyles the text view as a yellow Following capsule, taking strings and colors
                // from the fragment's activity.
                textView.text = fragment.activity.getString(R.string.following)
                textView.setTextColor(fragment.activity.resources.getColor(R.color.freetv_yellow))
            }
            14 -> {
                val url = second as UrlItem?
                val parentActivity = (first as SearchFragment.JsBridge).fragment.activity as MainPage?
                val playerContainer = parentActivity!!.playerContainer
                // The bridge's fragment must be attached to a MainPage, or the !! throws.
                playerContainer.playUrl(null, url, 0, true, false)
            }
            15 -> {
                val activity = first as OnboardingActivity
                val text = second as EditText?
                TvUtils.showKeyboard(activity.context, text)
            }
            16 -> {
                val runnable = second as Runnable?
                val onboardingActivity = (first as OnboardingPage).context as OnboardingActivity
                // On the final onboarding page, the finish action replaces the given runnable,
                // which must otherwise be non-null.
                if (onboardingActivity.isAtFinalPage) {
                    onboardingActivity.finishAction.run()
                } else {
                    runnable!!.run()
                }
            }
            17 -> {
                val script = second as String?
                (first as YouTubePlayer).loadUrl("javascript:" + script)
            }
            18 -> {
                Analytics.logEvent(first as Context?, "localPushReceive", second as Map<String?, Any?>?)
            }
            19 -> {
                val tweetData = first as JSONObject?
                val _context = second as Context?
                val map = ArrayMap<String?, Any?>()
                val type = ContentMapper.getType(tweetData)
                if (TvUtils.isNotNullOrEmpty(type)) {
                    // Each field goes into the map only when present, so the event carries only
                    // what the tweet data actually holds; page parameters are added only for a
                    // MainPage context.
                    map["type"] = type
                }
                val messageId = ContentMapper.getMessageId(tweetData)
                if (TvUtils.isNotNullOrEmpty(messageId)) {
                    map["messageId"] = messageId
                }
                val replyTo = ContentMapper.getReplyTo(tweetData)
                if (TvUtils.isNotNullOrEmpty(replyTo)) {
                    map["replyTo"] = replyTo
                }
                val comment = ContentMapper.getCommentObject(tweetData)
                if (TvUtils.isNotEmptyObject(comment)) {
                    Analytics.putCommentParams(map, comment)
                }
                if (_context is MainPage) {
                    Analytics.putPageParams(map, _context.currentVectorData)
                }
                Analytics.logEvent(_context, "tweetClick", map)
            }
            20 -> {
                val context = first as Context?
                val channel = second as ChannelItem?
                try {
                    val userProfile = LocalDataCache.getRecentPlays(context)
                    val channels = userProfile.getJSONArray("recentPlayedChannels")
                    val newChannels = JSONArray()
                    // Keeps every cached entry whose ref differs from the channel's reference; for
                    // example, refs a, b, a with channel a leave only b. The result is saved and
                    // synced, and the UI is refreshed on a MainPage.
                    for (i in 0 until channels.length()) {
                        val channelObject = channels.getJSONObject(i)
                        if (!channel!!.reference.equals(channelObject.optString("ref"))) {
                            newChannels.put(channelObject)
                        }
                    }
                    userProfile.put("recentPlayedChannels", newChannels)
                    LocalDataCache.saveRecentPlays(context, userProfile)
                    ApiClient.updateUserLibrary(context)
                    if (context is MainPage) {
                        context.runOnUiThread(RefreshFragmentsRunnable(context))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            21 -> {
                // Stores the array as JSON text under the key in first on the shared editor.
                GuidePrefs.editor.putString(first as String?, (second as JSONArray).toString())
            }
            else -> {
                val adapter = first as CarouselAdapter?
                val holder = second as CarouselAdapter.LargeButtonHolder?
                val appContext = adapter!!.context
                // Shows the pink Favorited label and capsule background on the holder's action
                // view; adapter and holder must be non-null.
                TvUtils.setColoredTextOrHide(
                    appContext.resources.getString(R.string.favorited),
                    appContext.resources.getColor(R.color.freetv_pink),
                    holder!!.actionTV
                )
                holder.actionTV.background = appContext.resources.getDrawable(R.drawable.bg_capsule_outline_pink)
            }
        }
    }
}
