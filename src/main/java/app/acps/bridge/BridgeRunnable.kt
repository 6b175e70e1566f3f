/*
 * Runs one deferred action chosen by type, casting the untyped first, second and third slots to
 * whatever that branch needs, so a mismatched argument throws ClassCastException from run. Type 0
 * builds and shows a dialog described by JSON, then wires its buttons, an optional countdown timer
 * and its show and dismiss listeners. Type 1 calls countByTrigger in a web view. Type 2 turns a
 * comment-history response into tweet items and posts them back. The remaining types log analytics
 * events.
 */
package app.acps.bridge

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.support.v4.media.session.e_2
import android.util.ArrayMap
import app.ads.tracking.Analytics
import app.info.AcpsManager
import api.ChannelItem
import api.UrlItem
import com.applovin.exoplayer2.m.r_2
import com.synelix.commonlib.init.ACPSWebView
import live.free.tv.GlobalApplication
import live.free.tv.fragments.CommentHistoryFragment
import org.json.JSONException
import org.json.JSONObject
import caldador.TweetItem
import caldador.CaldaDor

/**
 * The meaning of first, second and third depends on type; for example, type 0 expects the dialog
 * JSON, the Activity and the AcpsBridge, in that order.
 */
class BridgeRunnable(val first: Any?, val type: Int, val second: Any?, val third: Any?) : Runnable {
    /**
     * Builds a type 1 task whose trigger key is always showInterstitialAd. The script becomes the
     * payload in first and the web view goes into second.
     */
    constructor(webview: ACPSWebView?, script: JSONObject?) : this(
        script,
        1,
        webview,
        "showInterstitialAd"
    )

    private fun scriptString(value: String): String =
        JSONObject.quote(value).replace("%", "\\u0025")

    override fun run() {
        when (type) {
            0 -> {
                val dialogData = first as JSONObject
                val activity = second as Activity
                val manager = third as AcpsBridge
                // The id, key, title, message and scheme fields are required: getString throws
                // JSONException when one is missing, and nothing here catches it, so run fails
                // before any dialog exists.
                dialogData.getString("id")
                val key = dialogData.getString("key")
                val title = dialogData.getString("title")
                val message = dialogData.getString("message")
                var positive = dialogData.optString("positive")
                var negative = dialogData.optString("negative")
                val neutral = dialogData.optString("neutral")
                val countDownInfo = dialogData.optJSONObject("countDownInfo")
                val schemePositive = dialogData.getString("scheme")
                val schemeNeutral = dialogData.optString("neutralScheme")
                val schemeNegative = dialogData.optString("negativeScheme")
                val cancelable = dialogData.optBoolean("cancelable")

                // fall back to the "ok" / "no" keys
                if (positive.isEmpty()) {
                    positive = dialogData.optString("ok")
                }
                if (negative.isEmpty()) {
                    negative = dialogData.optString("no")
                }
                val builder = AlertDialog.Builder(activity)
                    .setCancelable(cancelable)
                    .setTitle(title)
                    .setMessage(message)
                // Each button is added only when its label is non-empty, so the dialog has between
                // zero and three buttons, each with its own scheme.
                if (positive.isNotEmpty()) {
                    builder.setPositiveButton(
                        positive,
                        PositiveClickListener(key, dialogData, activity, schemePositive)
                    )
                }
                if (negative.isNotEmpty()) {
                    builder.setNegativeButton(
                        negative,
                        NegativeClickListener(key, dialogData, activity, schemeNegative)
                    )
                }
                if (neutral.isNotEmpty()) {
                    builder.setNeutralButton(
                        neutral,
                        NeutralClickListener(key, dialogData, activity, schemeNeutral)
                    )
                }
                // the button that shows the countdown label
                var which = DialogInterface.BUTTON_NEUTRAL
                // When the countdown object is non-empty, the button at position ok, no or neutral
                // gets the timer value as its label and a null listener, replacing any label and
                // listener set above. Any other position changes nothing and leaves which at
                // neutral.
                if (countDownInfo != null && countDownInfo.length() > 0) {
                    when (countDownInfo.optString("position")) {
                        "ok" -> {
                            which = DialogInterface.BUTTON_POSITIVE
                            builder.setPositiveButton(countDownInfo.optString("timer"), null)
                        }
                        "no" -> {
                            which = DialogInterface.BUTTON_NEGATIVE
                            builder.setNegativeButton(countDownInfo.optString("timer"), null)
                        }
                        "neutral" -> builder.setNeutralButton(countDownInfo.optString("timer"), null)
                    }
                }
                val dialog = builder.create()
                // If the activity is already finishing, nothing is shown, timed or logged.
                if (activity.isFinishing) {
                    return
                }
                if (countDownInfo != null) {
                    if (dialog != null) {
                        dialog.setOnShowListener(DialogShowListener(dialog, which))
                    }
                    // Converts the timer from seconds to milliseconds; for example, a timer of 5
                    // gives 5000, and a missing timer gives 0.
                    val totalTime =
                        (countDownInfo.optInt("timer", 0) * 1000).toLong()
                    val timer = DialogButtonCountdownTimer(
                        dialog,
                        which,
                        dialogData,
                        countDownInfo,
                        activity,
                        manager,
                        totalTime
                    )
                    // Cancels the timer however the dialog closes, so it stops ticking against a
                    // dismissed dialog.
                    if (dialog != null) {
                        dialog.setOnDismissListener(TimerDismissListener(timer))
                    }
                    timer.start()
                }
                dialog!!.show()
                AcpsManager.logDialogShown(key, dialogData)
            }
            1 -> {
                val webView = second as ACPSWebView
                val key = third as String
                val payload = first as JSONObject?
                try {
                    // Passes the quoted key and the payload's JSON text with its percent signs
                    // escaped. A null payload is concatenated as null, giving
                    // countByTrigger("showInterstitialAd", null), for example. Exceptions from
                    // loadUrl are printed and dropped.
                    webView.loadUrl(
                        "javascript:countByTrigger(" + scriptString(key) + ", " +
                            payload?.toString()?.replace("%", "\\u0025") + ")"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                val response = first as String?
                val context = second as Context?
                val callback = third as CommentHistoryFragment
                Thread.currentThread().id
                Thread.currentThread().name
                try {
                    // A null or unparseable response, or a missing getTargetUserMessages object,
                    // throws and ends up in the catch below.
                    val descendants = JSONObject(response).getJSONObject("getTargetUserMessages")
                    val childTweets = descendants.optJSONArray("items")
                    val items =
                        ArrayList<CaldaDor?>()
                    if (childTweets != null) {
                        for (i in 0 until childTweets.length()) {
                            val tweet = childTweets.optJSONObject(i)
                            // Keeps only non-null entries whose type is tweet, tagging each as a
                            // comment-style child tweet. An absent items array yields an empty
                            // list.
                            if (tweet != null && tweet.optString("type") == "tweet") {
                                try {
                                    tweet.put("isChildTweet", true)
                                    tweet.put("tweetStyle", "comment")
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                items.add(TweetItem(context, tweet))
                            }
                        }
                    }
                    // On success, callback, the code 2, the descendants object and the items are
                    // passed to an r_2 instance posted to the main thread.
                    GlobalApplication.postToMainThread(
                        r_2(
                            callback,
                            2,
                            descendants,
                            items
                        )
                    )
                } catch (e: Exception) {
                    // On failure, the callback receives an empty list directly on the current
                    // thread.
                    callback.addItems(ArrayList<CaldaDor?>())
                }
                Thread.currentThread().id
                Thread.currentThread().name
            }
            // Logs emsFullscreenPromptPageShow for the context in third, with first as the from
            // value and second as the page value.
            3 -> Analytics.logEvent(
                third as Context?,
                "emsFullscreenPromptPageShow",
                e_2.b("from", first as String?, "page", second as String?)
            )
            4 -> {
                val map = ArrayMap<String?, Any?>()
                val interest = first as JSONObject?
                map["interestId"] = interest!!.optString("_id")
                map["country"] = interest.optString("country")
                map["ref"] = interest.optString("ref")
                map["by"] = second as String?
                Analytics.logEvent(third as Context?, "interestAdd", map)
            }
            else -> {
                // Any other type logs playbackIssueViewClick with channel parameters from first
                // and episode parameters from second.
                val dialogData_logDialError = ArrayMap<String?, Any?>()
                Analytics.putChannelParams(first as ChannelItem?, dialogData_logDialError)
                Analytics.putEpisodeParams(second as UrlItem?, dialogData_logDialError)
                Analytics.logEvent(third as Context?, "playbackIssueViewClick", dialogData_logDialError)
            }
        }
    }
}
