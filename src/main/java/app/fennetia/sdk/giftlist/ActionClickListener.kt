/*
 * Dispatches a view click to one of six actions, picked by the id given at construction, using
 * three untyped captured values that each branch casts to the types it needs. Id 0 passes the
 * values to the gift list adapter's handler, 1 opens a launch target, 2 saves a nickname, 3 posts
 * a rate event and may open a rating dialog, 4 opens a zip code dialog, and any other id opens a
 * web view for a tweet link. Callers must pass values whose runtime types match the branch for
 * their id, or the cast throws ClassCastException at click time.
 */
package app.fennetia.sdk.giftlist

import android.content.Context
import android.support.v4.media.session.e_2
import android.view.View
import android.widget.EditText
import config.LaunchConfig
import ui.listeners.DialogFactory
import ui.listeners.FeedbackDialog2 as EditNicknameDialog
import ui.listeners.RatingDialog as FollowUpDialog
import app.ads.tracking.UserSettings
import app.ads.tracking.Analytics
import kotlin.jvm.internal.u_2
import launcher.Launcher
import live.free.tv.dialogs.LeaveAppWarningDialog
import live.free.tv.onboarding.OnboardingPage
import live.free.tv.utils.TvUtils
import live.free.tv_jp.R
import caldador.TweetItem as TweetLinkHandler

// Runs one of several click handlers, chosen by id, with the captured values.
class ActionClickListener(
        val show: Any?,
        val id: Int,
        val bugSenseWrapper: Any?,
        val data: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The id is fixed per instance, so one listener always runs the same branch; values
        // outside 0 to 4, negatives included, all fall to the else branch.
        when (id) {
            0 -> GiftListAdapter.handleItemClick(this.show as View, this.bugSenseWrapper as u_2, this.data as u_2, view)
            1 -> {
                val launcher = this.show as Launcher
                val context = this.bugSenseWrapper as Context
                val options = this.data as LaunchConfig.Options
                launcher.open(context, options.target)
            }
            2 -> {
                val dialog = this.show as EditNicknameDialog
                val firstText = this.bugSenseWrapper as EditText
                val secondText = this.data as EditText
                // Whitespace and control characters up to space are stripped from the first field;
                // the empty-name toast shows only when both parts have no text.
                val first = firstText.text.toString().trim { it <= ' ' }
                val second = e_2.d(secondText)
                val context = dialog.context
                if (!TvUtils.hasText(first) && !TvUtils.hasText(second)) {
                    TvUtils.showToast(0, context.getString(R.string.dialog_edit_nickname_empty_error_message))
                } else {
                    // Example: first "Taro" and second "Yamada" store "Taro#FREETV#Yamada"; with
                    // only the second filled, the stored value starts with the marker, since the
                    // outer trim removes only whitespace.
                    UserSettings.setUserNickname(context, (first + "#FREETV#" + second).trim { it <= ' ' })
                    dialog.cancel()
                }
            }
            3 -> {
                val dialog = this.show as LeaveAppWarningDialog
                val context = this.bugSenseWrapper as Context
                val label = this.data as String
                Analytics.postOptionalUpdateEvent(context, "rate", label)
                dialog.cancel()
                // The rating dialog opens only after this one is cancelled, and only when
                // ratingEnabled is set.
                if (dialog.ratingEnabled) {
                    FollowUpDialog(context, "leaveApp").show()
                }
            }
            4 -> {
                val page = this.show as OnboardingPage
                val label = this.bugSenseWrapper as String
                val onDone = this.data as Runnable
                val context = page.context
                Analytics.postPromptEvent(context, "click", "", label)
                DialogFactory.getEditZipCodeDialog(context, label, onDone).show()
            }
            else -> {
                val handler = this.show as TweetLinkHandler
                val title = this.bugSenseWrapper as String
                val link = this.data as String
                val context = handler.context
                // A title equal to the default link title string is replaced by an empty one, so
                // the default label does not appear as the dialog title.
                DialogFactory.createWebViewDialog(context, if (title != context.getString(R.string.tweet_default_link_title)) title else "", link, "inAppBrowser")
                        .show()
                Analytics.logJsonEventG(context, handler.data)
            }
        }
    }
}
