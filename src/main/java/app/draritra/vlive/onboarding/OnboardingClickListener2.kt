/*
 * Turns a single View.OnClickListener class into several unrelated click actions, chosen by
 * clickCode when the view is clicked. The target, argument1 and argument2 slots are untyped and
 * are cast inside each case to the types that case needs, so whoever builds a listener must pair
 * each code with matching objects or the click fails with a ClassCastException. Codes 0, 1 and 2
 * hand the click to static helpers. Codes 3 to 6 and every other code do their work inline:
 * closing a warning dialog, saving typed prefectures, skipping an onboarding step, opening a reply
 * box and showing a JSON info dialog.
 */
package app.draritra.vlive.onboarding

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.ArrayMap
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.draritra.vlive.ui.BaseActivity

import app.player.ui.CommentAdapter

import api.CommentItem
import api.UriSchemeHandler

import dialogs.JsonInfoDialog

import app.ads.tracking.Analytics
import app.ads.tracking.UserSettings
import app.ads.tracking.GuidePrefs

import java.util.ArrayList

import jsonutil.JsonUtils

import live.free.tv.dialogs.LeaveAppWarningDialog
import live.free.tv.fragments.VectorPagerFragment
import live.free.tv.onboarding.OnboardingActivity
import live.free.tv.onboarding.OnboardingPage as OnboardingStep
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R

import org.json.JSONObject

/**
 * clickCode picks the branch in onClick. Any code other than 0 to 6 falls to the last branch,
 * which expects a View target, a String argument1 and a JSONObject argument2.
 */
class OnboardingClickListener2(
    @JvmField val target: Any?,
    @JvmField val clickCode: Int,
    @JvmField val argument1: Any?,
    @JvmField val argument2: Any?) : View.OnClickListener{

    override fun onClick(v: View?) {
        when(clickCode) {
            0 -> OnboardingPage.setFacebookButtonListener(target as OnboardingPage, argument1 as BaseActivity, argument2 as Runnable, v)
            1 -> OnboardingPage.checkInviterCode(target as OnboardingPage, argument1 as TextView, argument2 as String, v)
            2 -> UriSchemeHandler.handleUri(argument1 as Context, Uri.parse(argument2 as String))
            3 -> {
                target as LeaveAppWarningDialog
                // The close event is posted before the dialog is cancelled and the task is sent to
                // the back, so it is sent even though the app then leaves the foreground.
                Analytics.postOptionalUpdateEvent(argument1 as Context, "close", argument2 as String)
                target.cancel()
                (argument1 as Activity).moveTaskToBack(true)
            }
            4 -> {
                target as VectorPagerFragment
                argument1 as List<Pair<String, String>>
                argument2 as List<String>

                val strTyping = target.prefectureText.text.toString()
                val prefectureList = ArrayList<String>()

                // Blank text does nothing at all: no prefectures are saved, no flag is set, the
                // page stays visible and no event is posted.
                if(TvUtils.isNotEmpty(strTyping)) {
                    // dropLastWhile removes only trailing empty tokens. For example, "Tokyo,
                    // Osaka" becomes ["Tokyo", "Osaka"], and each token is then matched on its
                    // own.
                    val array = strTyping.split("[, ]+".toRegex()).dropLastWhile { it.isEmpty() }
                    var count = 0

                    array.forEachIndexed { index, s ->

                        val pair = Pair.create(s, "item")
                        // argument1 and argument2 are parallel lists. A typed token found in
                        // argument1 as the pair (token, "item") selects, by its index, the name
                        // from argument2; other tokens are skipped.
                        val i = argument1.indexOf(pair)
                        if (i < 0) return@forEachIndexed
                        val prefectureName = argument2[i]
                        prefectureList.add(prefectureName)
                        // count is the number of tokens that matched. If only "Tokyo" matches,
                        // count is 1 even though two tokens were typed.
                        count += 1
                    }

                    // The saved list holds only the matched names from argument2. The page is
                    // marked finished and hidden even when the list is empty because no token
                    // matched.
                    UserSettings.setUserPrefectureCodes(target.activity, prefectureList)
                    GuidePrefs.putBoolean(target.activity, "isSelectPrefectureFinished", true)
                    target.prefecturePageView.visibility = View.GONE

                    val m = ArrayMap<String, Any>()
                    // The event records the raw typed text, not the matched names.
                    m["prefectures"] = target.prefectureText.text
                    m["selectFrom"] = "prefecturePage"
                    m["selectItemCount"] = count
                    Analytics.postMappedEvent(target.activity, "changeLocation", m)
                }
            }

            5 ->  {
                    val step = target as OnboardingStep
                    val context = step.context
                    Analytics.postPromptEvent(context, "skip", "", argument1 as String)
                    (context as OnboardingActivity).finishMessage =
                        context.getString(R.string.onboarding_customizing_channel_list)
                    (argument2 as Runnable).run()
            }

            6 -> {
                target as CommentAdapter
                val entity = argument1 as CommentItem
                val viewHolder = argument2 as CommentAdapter.ViewHolder
                val replyingToStr =
                    String.format(target.context.getString(R.string.comment_replying_to), entity.parentId)
                target.showReplyBox(
                    replyingToStr,
                    entity.uuid,
                    entity.id,
                    entity,
                    "replyComment")

                //add view
                val viewParent = entity.layout.parent
                // A View that still has a parent cannot be added to another ViewGroup, because
                // addView throws IllegalStateException. Clearing the old parent frees the layout,
                // but it also removes every other child of that parent.
                if (viewParent != null) {
                    (viewParent as ViewGroup).removeAllViews()
                }
                // The holder's replies area is cleared so the layout is its only child, and it is
                // then made visible.
                viewHolder.repliesLayout.removeAllViews()
                viewHolder.repliesLayout.addView(entity.layout)
                viewHolder.repliesLayout.visibility = View.VISIBLE
            }

            else -> {
                val action = argument1 as String
                val json = argument2 as JSONObject
                target as View
                val text = JsonUtils.toDisplayString(json)
                JsonInfoDialog(target.context, action, text).show()
            }
        }
    }
}
