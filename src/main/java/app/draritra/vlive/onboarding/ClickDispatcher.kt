/*
 * Routes one View click to one of many screen behaviours, chosen by the integer kind fixed at
 * construction. The target is cast to the type that kind expects, so a mismatched pair fails with
 * a ClassCastException only when the click happens. Kinds 0 to 5 hand the click to static handlers
 * on the target's class. The later kinds run their logic here: sharing the app, opening
 * point-redeem or comment-history screens, posting analytics events and cancelling dialogs. The
 * companion's startFragmentActivity launches the share chooser.
 */
package app.draritra.vlive.onboarding

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.util.ArrayMap
import android.view.View
import androidx.fragment.app.Fragment
import api.UriSchemeHandler
import app.draritra.vlive.ui.dialogs.ConfirmDialog
import app.draritra.vlive.ui.dialogs.MessageDialog
import app.draritra.vlive.ui.dialogs.WebViewDialog
import app.draritra.vlive.ui.dialogs.fragments.SeatApplicationDialogFragment
import app.draritra.vlive.ui.dialogs.fragments.UserProfileDialogFragment
import com.safedk.android.utils.Logger
import live.free.tv.MainPage
import live.free.tv.fragments.CommentHistoryFragment
import live.free.tv.fragments.SettingsFragment
import live.free.tv.onboarding.OnboardingPage as InterestSelectionPage
import live.free.tv.onboarding.OnboardingActivity
import live.free.tv.player.PlayerContainer
import live.free.tv.points.PointHistoryFragment
import live.free.tv.points.PointRedeemFragment
import live.free.tv.points.RewardCampaignFragment
import live.free.tv.points.dialogs.CheckInDialog
import live.free.tv.points.dialogs.RecipientNameEmptyDialog
import live.free.tv.points.dialogs.RewardCampaignEnterDialog
import live.free.tv_jp.R
import app.promo.ConfirmableDialog
import app.ads.tracking.Analytics
import app.ads.tracking.UserSettings
import caldador.CommentSendItem
import ui.listeners.FeedbackDialog2

/**
 * The creator must pair target with kind; onClick chooses its cast from kind alone and checks
 * neither value first.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> OnboardingPage.handleNextClick(target as OnboardingPage, v)
            1 -> ConfirmDialog.handleClick(target as ConfirmDialog, v)
            2 -> MessageDialog.handleClick(target as MessageDialog, v)
            3 -> WebViewDialog.handleClick(target as WebViewDialog, v)
            4 -> SeatApplicationDialogFragment.handleClick(target as SeatApplicationDialogFragment, v)
            // Unlike kinds 1 to 4, the target is cast only to Dialog, so any Dialog subclass
            // passes the cast.
            5 -> UserProfileDialogFragment.handleClick(target as Dialog, v)
            6 -> (target as ConfirmableDialog).dismiss()
            7 -> {
                val f = target as CommentHistoryFragment
                // A new feedback dialog is built on each click from the fragment's host activity,
                // so the fragment must still be attached when clicked.
                FeedbackDialog2(f.activity).show()
            }
            8 -> {
                val f = target as SettingsFragment
                Analytics.postActivityEvent(f.activity, "share")
                f.getString(R.string.share_msg)
                val shareText = androidx.appcompat.graphics.drawable.a_2.i(
                    androidx.appcompat.graphics.drawable.a_2.i(
                        f.getString(R.string.share_app_message),
                        "\nAndroid: https://goo.gl/Nz9XXc"
                    ),
                    "\niOS: https://goo.gl/JjVIOv"
                )
                // A plain-text ACTION_SEND intent is wrapped in a chooser titled with share_title,
                // so the user picks the receiving app; createChooser returns a non-null intent, so
                // the null guard below never skips it.
                val share = Intent()
                share.action = Intent.ACTION_SEND
                share.putExtra(Intent.EXTRA_TEXT, shareText)
                share.type = "text/plain"
                startFragmentActivity(
                    f,
                    Intent.createChooser(
                        share,
                        f.getString(R.string.share_title)
                    )
                )
            }
            9 -> {
                val page = target as InterestSelectionPage
                val DEFAULT_INDEX = OnboardingActivity.DEFAULT_INDEX
                page.onContinue.run()
            }
            10 -> {
                val c = target as PlayerContainer
                val mainHandler = PlayerContainer.mainHandler
                c.restoreWebHeight()
            }
            11 -> {
                val f = target as PointHistoryFragment
                // Casting the host activity to MainPage assumes the fragment lives inside
                // MainPage; under any other activity the click throws.
                val mainPage = f.activity as MainPage
                mainPage.showPointRedeem(1)
            }
            12 -> {
                val f = target as PointRedeemFragment
                val zeroValue = PointRedeemFragment.zeroValue
                // The selection is hard-wired to option 2 for this button, as kinds 11 and 13 open
                // the redeem screen with 1 and 3.
                f.selectRedeemOption(2)
            }
            13 -> {
                val f = target as RewardCampaignFragment
                val INITIAL_INDEX = RewardCampaignFragment.INITIAL_INDEX
                val m = ArrayMap<String, Any>()
                m.put("button", "redeemOption3")
                Analytics.postMappedEvent(f.activity, "gcc2025ButtonClick", m)
                // The button carries its point figure as a Long under view_tag_value, and a
                // missing or differently typed tag fails the cast. The figure is scaled by 10000,
                // so a tag of 3 checks for 30000 points. Only when hasEnoughPoints passes does the
                // redeem screen open; otherwise the click only posts the analytics event above.
                val tag = v.getTag(R.id.view_tag_value) as Long
                if (f.hasEnoughPoints(tag * 10000L)) {
                    val mainPage = f.activity as MainPage
                    mainPage.showPointRedeem(3)
                }
            }
            14 -> {
                val d = target as CheckInDialog
                // The analytics task is posted while the dialog's context is still in hand, then
                // the dialog is cancelled.
                Analytics.postStringTask(d.context, "gotIt")
                d.cancel()
            }
            15 -> {
                val d = target as RecipientNameEmptyDialog
                val DEFAULT_VALUE = RecipientNameEmptyDialog.DEFAULT_VALUE
                d.cancel()
            }
            16 -> {
                val d = target as RewardCampaignEnterDialog
                val DEFAULT_VALUE = RewardCampaignEnterDialog.DEFAULT_VALUE
                // The dialog is cancelled first, then its context is used to hand a custom-scheme
                // URI for the reward campaign page to UriSchemeHandler.
                d.cancel()
                val uri =
                    Uri.parse("mbfreetv://navigate?type=page&page=rewardCampaign&from=enterDialog")
                UriSchemeHandler.handleUri(d.context, uri)
            }
            else -> {
                // Reached for any kind above 16 or below 0. The item's context must be MainPage,
                // and the history opened is the current user's own, keyed by the unique UUID from
                // UserSettings.
                val item = target as CommentSendItem
                val context = item.context
                val mainPage = context as MainPage
                val uuid = UserSettings.getUniqueUuid(context)
                mainPage.openCommentHistory(uuid)
            }
        }
    }

    companion object {
        // Starts the activity from the fragment; a null intent is skipped.
        @JvmStatic
        fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            // The debug line is written before the null check, so it is logged even when the
            // intent is null and nothing starts.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
