package live.free.tv.points.dialogs;

import android.widget.EditText;
import android.widget.TextView;

import binding.ViewFinder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

/**
 * Binds fields for three dialogs, one constructor per dialog type.
 */
public final class RedeemAndReferralUnbinder implements Unbinder {
   public RedeemAndReferralUnbinder(final ViewFinder finder, final Object source, RedeemSuccessDialog dialog) {
      dialog.mActionTextView = finder.findViewAsType(source, R.id.dialog_redeem_success_action_tv, "field 'mActionTextView'", TextView.class);
      dialog.mContentTextView = finder.findViewAsType(source, R.id.dialog_redeem_success_content_tv, "field 'mContentTextView'", TextView.class);
   }

   /**
    * Uses the same onboarding ids as the base and P3 onboarding dialogs, plus a next view.
    */
   public RedeemAndReferralUnbinder(final ViewFinder finder, final Object source, RewardCampaignOnboardingP2Dialog dialog) {
      dialog.mTitleTextView = finder.findViewAsType(source, R.id.dialog_reward_campaign_onboarding_title_tv, "field 'mTitleTextView'", TextView.class);
      dialog.mContentTitleView = finder.findViewAsType(source, R.id.dialog_reward_campaign_onboarding_content_tv, "field 'mContentTitleView'", TextView.class);
      dialog.mActionTextView = finder.findViewAsType(source, R.id.dialog_reward_campaign_onboarding_action_tv, "field 'mActionTextView'", TextView.class);
      dialog.mNextTextView = finder.findViewAsType(source, R.id.dialog_reward_campaign_onboarding_next_tv, "field 'mNextTextView'", TextView.class);
   }

   /**
    * The edit text must be bound before ReferralCodeClickListener reads mEditText.
    */
   public RedeemAndReferralUnbinder(final ViewFinder finder, final Object source, EnterReferralCodeDialog dialog) {
      dialog.mEditText = finder.findViewAsType(source, R.id.dialog_enter_referral_code_et, "field 'mEditText'", EditText.class);
      dialog.mActionTextView = finder.findViewAsType(source, R.id.dialog_enter_referral_code_action_tv, "field 'mActionTextView'", TextView.class);
      // The invite section and the code container use findView without a class check, unlike the
      // other fields, which are typed.
      dialog.mInviteSection = finder.findView(R.id.dialog_enter_referral_code_invite_ll, source, "field 'mInviteSection'");
      dialog.mInviteTitleTextView = finder.findViewAsType(source, R.id.dialog_enter_referral_code_invite_title_rl, "field 'mInviteTitleTextView'", TextView.class);
      dialog.mReferralCodeView = finder.findView(R.id.dialog_enter_referral_code_invite_code_rl, source, "field 'mReferralCodeView'");
      dialog.mReferralCodeTextView = finder.findViewAsType(source, R.id.dialog_enter_referral_code_invite_code_tv, "field 'mReferralCodeTextView'", TextView.class);
      dialog.mInviteActionTextView = finder.findViewAsType(source, R.id.dialog_enter_referral_code_invite_action_tv, "field 'mInviteActionTextView'", TextView.class);
   }
}
