/*
 * Binds view fields for three dialogs from an inflated source view through ButterKnife's Finder:
 * redeem success, the second onboarding page and referral-code entry. Each constructor overload
 * writes straight into the given dialog's fields. A missing id or a wrong view type throws at
 * once.
 */
package live.free.tv.points.dialogs;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class RedeemAndReferralUnbinder implements Unbinder {
   public RedeemAndReferralUnbinder(final Finder finder, final Object source, RedeemSuccessDialog dialog) {
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_redeem_success_action_tv, "field 'mActionTextView'", TextView.class);
      dialog.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_redeem_success_content_tv, "field 'mContentTextView'", TextView.class);
   }

   /**
    * Uses the same title, content and action ids as the P3 and first-page onboarding bindings, so
    * the onboarding layouts share one id scheme. It adds a next button for this page only.
    */
   public RedeemAndReferralUnbinder(final Finder finder, final Object source, RewardCampaignOnboardingP2Dialog dialog) {
      dialog.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_onboarding_title_tv, "field 'mTitleTextView'", TextView.class);
      dialog.mContentTitleView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_onboarding_content_tv, "field 'mContentTitleView'", TextView.class);
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_onboarding_action_tv, "field 'mActionTextView'", TextView.class);
      dialog.mNextTextView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_onboarding_next_tv, "field 'mNextTextView'", TextView.class);
   }

   /**
    * The text of mEditText is what ReferralCodeClickListener reads and sends as the invitation
    * code.
    */
   public RedeemAndReferralUnbinder(final Finder finder, final Object source, EnterReferralCodeDialog dialog) {
      dialog.mEditText = finder.findRequiredViewAsType(source, R.id.dialog_enter_referral_code_et, "field 'mEditText'", EditText.class);
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_enter_referral_code_action_tv, "field 'mActionTextView'", TextView.class);
      // The invite section and the code container use findRequiredView without a class check, unlike the
      // other fields, which are typed.
      dialog.mInviteSection = finder.findRequiredView(source, R.id.dialog_enter_referral_code_invite_ll, "field 'mInviteSection'");
      // The cast check requires the view with this id to be a TextView or a subclass, whatever its
      // id suffix suggests.
      dialog.mInviteTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_enter_referral_code_invite_title_rl, "field 'mInviteTitleTextView'", TextView.class);
      dialog.mReferralCodeView = finder.findRequiredView(source, R.id.dialog_enter_referral_code_invite_code_rl, "field 'mReferralCodeView'");
      // The code text view is looked up separately from its container, so both ids must exist in
      // the layout.
      dialog.mReferralCodeTextView = finder.findRequiredViewAsType(source, R.id.dialog_enter_referral_code_invite_code_tv, "field 'mReferralCodeTextView'", TextView.class);
      dialog.mInviteActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_enter_referral_code_invite_action_tv, "field 'mInviteActionTextView'", TextView.class);
   }

   // Releases nothing; the bound fields keep their views.
   @Override
   public void unbind() {
   }
}
