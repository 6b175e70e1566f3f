/*
 * Routes a click to the behaviour picked by the integer kind fixed at construction, and casts the
 * stored target to the type that kind expects. Many kinds hand the view to a static handler on the
 * target's class or just cancel, close or dismiss the target. The rest run inline steps: building
 * a redirect confirmation dialog, finishing interest selection, posting analytics and navigating
 * through an app URI. Pairing kind with a matching target is a precondition, because a mismatch
 * only fails with a ClassCastException when the click arrives. Any kind outside 0 to 26 falls
 * through to the TweetAdapter branch.
 */
package app.draritra.vlive.ui.dialogs

import android.net.Uri
import android.text.Html
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import api.UriSchemeHandler
import app.draritra.vlive.onboarding.DialogClickListener
import app.draritra.vlive.ui.CommentReplyClickListener
import app.draritra.vlive.ui.dialogs.fragments.FollowDialogFragment
import app.draritra.vlive.ui.dialogs.fragments.UserProfileDialogFragment
import app.draritra.vlive.ui.main.MainActivity
import app.fennetia.sdk.ad.AdParticipate
import app.fennetia.sdk.giftdetail.GiftDetailView
import app.fennetia.sdk.giftlist.GiftListAdapter
import ui.listeners.FormDialog
import ui.listeners.VerificationDialog as HintDialog
import org.greenrobot.eventbus.EventBus
import com.google.android.material.snackbar.Snackbar
import com.mopub.mobileads.FullscreenAdController
import comment.ui.CommentUtils
import events.CommentEvent
import events.InterestsSelectedEvent
import holders.GiftItemHolder
import app.promo.ConfirmableDialog
import content.ContentMapper
import live.free.tv.MainPage
import live.free.tv.fennetia.rewardTicketCampaign.FenneTiaRedeemCoffeeSuccessDialog
import live.free.tv.fragments.CommentReplyFragment
import live.free.tv.fragments.VectorPagerFragment
import listeners.NflTeamsCallback
import live.free.tv.login.LoginRetryFragment
import live.free.tv.onboarding.OnboardingPage
import live.free.tv.points.PointRedeemFragment
import live.free.tv.points.RewardCampaignFragment
import live.free.tv.points.dialogs.CheckInDialog
import live.free.tv.points.dialogs.ProgressBarAnimatorListener
import live.free.tv.points.dialogs.EnterReferralCodeDialog
import live.free.tv.points.dialogs.RewardCampaignEnterDialog
import live.free.tv.points.dialogs.RewardCampaignOnboardingP2Dialog
import live.free.tv.points.dialogs.UnusualTrafficDialog
import live.free.tv_jp.R
import paidvideo.ItemClickListener
import items.PaidVideoItem
import app.ads.tracking.Analytics
import app.ads.tracking.GuidePrefs
import caldador.CommentSendItem
import caldador.TweetAdapter

/**
 * One listener object serves every kind; target is untyped, so nothing is checked until onClick
 * casts it.
 */
class ViewClickDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> ConfirmDialog.onButtonClick(target as ConfirmDialog, view)
            1 -> StartRoomDialog.onStartClick(target as StartRoomDialog, view)
            2 -> FollowDialogFragment.onButtonClick(target as FollowDialogFragment, view)
            3 -> UserProfileDialogFragment.onButtonClick(target as UserProfileDialogFragment, view)
            4 -> MainActivity.onButtonClick(target as MainActivity, view)
            5 -> AdParticipate.onButtonClick(target as AdParticipate, view)
            6 -> GiftDetailView.onButtonClick(target as GiftDetailView, view)
            // Here the target is the item holder, while the handler that receives it is a static
            // method on GiftListAdapter.
            7 -> GiftListAdapter.onItemClick(target as GiftItemHolder, view)
            8 -> (target as ConfirmableDialog).close()
            9 -> FullscreenAdController.c(target as FullscreenAdController, view)
            10 -> {
                val captured = target as PaidVideoItem
                val callback = ItemClickListener(captured)
                val link = captured.url
                val context = captured.context
                // Inflating with a null parent means the layout's root ignores its own layout
                // params, so sizing comes from the dialog view it is set into.
                val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_redirect_link_faq, null)
                val dialog = HintDialog(context, "redirectHint")
                dialog.setDialogView(contentView)
                // With both flags off, outside touches and the back key cannot dismiss the dialog,
                // leaving only its own buttons to close it.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                (contentView.findViewById<View>(R.id.dialog_content_tv) as TextView).text =
                    Html.fromHtml(String.format(context.getString(R.string.dialog_redirect_content), captured.label))
                (contentView.findViewById<View>(R.id.dialog_positive_tv) as TextView)
                    .setOnClickListener(DialogClickListener(dialog, context, link, callback, 3))
                // The content text is the label formatted into dialog_redirect_content and
                // rendered as HTML; the positive button gets a DialogClickListener carrying the
                // link, the callback and 3, and the negative area gets a CommentReplyClickListener
                // with 1.
                contentView.findViewById<View>(R.id.dialog_negative_cl)
                    .setOnClickListener(CommentReplyClickListener(dialog, 1, context, link))
                dialog.show()
            }
            11 -> (target as FormDialog).cancel()
            12 -> (target as FenneTiaRedeemCoffeeSuccessDialog).cancel()
            13 -> CommentReplyFragment.hideReplyFooter2(target as CommentReplyFragment)
            14 -> VectorPagerFragment.showOnboarding(target as VectorPagerFragment)
            15 -> {
                val fragment = (target as NflTeamsCallback).fragment
                // The finished flag is saved first and regardless of whether the interest
                // container still exists.
                GuidePrefs.putBoolean(fragment.activity, "isSelectInterestFinished", true)
                val container = fragment.interestContainer
                // The container is read once into a local, so a null container skips the clearing
                // step without failing.
                if (container != null) {
                    container.removeAllViews()
                    fragment.interestContainer.visibility = View.GONE
                }
                // Clearing the flag before posting means repeated clicks post
                // InterestsSelectedEvent at most once per pending reset.
                if (fragment.interestPendingReset) {
                    fragment.interestPendingReset = false
                    EventBus.getDefault().post(InterestsSelectedEvent())
                }
            }
            16 -> LoginRetryFragment.onSendClick(target as LoginRetryFragment)
            17 -> {
                val page = target as OnboardingPage
                // Pages of any other type ignore this click entirely.
                if (page.type == "interestChannels") {
                    page.onContinue.run()
                }
            }
            18 -> (target as PointRedeemFragment).selectRedeemOption(3)
            19 -> {
                val fragment = target as RewardCampaignFragment
                val params = ArrayMap<String, Any>()
                params["button"] = "enterReferralCode"
                params["from"] = "rewardCampaign"
                // Both analytics branches post the same event name and differ only in the map,
                // which here holds the button and its source screen.
                Analytics.postMappedEvent(fragment.activity, "gcc2025ButtonClick", params)
                EnterReferralCodeDialog(fragment.activity, true).show()
            }
            20 -> {
                val dialog = target as CheckInDialog
                val context = dialog.context
                Analytics.postStringTask(context, "checkBalance")
                // The dialog is cancelled before the URI is handled, so it is already closed when
                // the reward campaign page opens.
                dialog.cancel()
                UriSchemeHandler.handleUri(context, Uri.parse("mbfreetv://navigate?type=page&page=rewardCampaign&from=checkInDialog"))
            }
            21 -> {
                val listener = target as ProgressBarAnimatorListener
                val params = ArrayMap<String, Any>()
                params["button"] = "redeemOptionCoin"
                val dialog = listener.dialog
                Analytics.postMappedEvent(dialog.context, "gcc2025ButtonClick", params)
                // The dialog's context must be a MainPage; any other host throws on this cast
                // after the dialog is already cancelled.
                dialog.cancel()
                (dialog.context as MainPage).showPointRedeem(1)
            }
            22 -> {
                val dialog = target as RewardCampaignEnterDialog
                dialog.cancel()
                val uri = Uri.parse("mbfreetv://navigate?type=page&page=rewardCampaign&from=enterDialog")
                UriSchemeHandler.handleUri(dialog.context, uri)
            }
            23 -> {
                val dialog = target as RewardCampaignOnboardingP2Dialog
                // The choice is recorded before cancel(), so it is already set when the dialog's
                // cancel handling runs.
                dialog.clickedButton = "next"
                dialog.cancel()
            }
            24 -> (target as UnusualTrafficDialog).cancel()
            25 -> (target as Snackbar).dismiss()
            26 -> {
                val item = target as CommentSendItem
                // The event carries the item's extra and pending data with a false flag.
                EventBus.getDefault().post(CommentEvent(item.extraData, item.pendingData, false))
            }
            else -> {
                // Reached for kind 27 and for any unlisted value, so a stray kind with a
                // non-adapter target throws here.
                val adapter = target as TweetAdapter
                val itemJson = adapter.parent
                val origin = itemJson.optJSONObject("origin")
                val linkedJson = ContentMapper.getCommentThread(itemJson)
                val context = adapter.context
                // An item holding an origin object opens the linked thread; otherwise the reply
                // screen opens with the messageId taken from buildCommentInfo(-1, item).
                if (origin != null) {
                    (context as MainPage).showCommentThreadFragment(linkedJson, null, true)
                } else {
                    (context as MainPage).showCommentReplyFragment(
                        true,
                        itemJson,
                        linkedJson,
                        CommentUtils.buildCommentInfo(-1, itemJson).optString("messageId")
                    )
                }
            }
        }
    }
}
