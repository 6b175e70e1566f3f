/*
 * Fills the view fields of the reward campaign fragment from a layout source through a Butter
 * Knife finder. It covers the points summary, limited reward artwork, invite section, three redeem
 * options, daily check-in and daily watch rows, and the referral code, terms and report entries.
 * All thirty-three lookups run in the constructor, and each is required, so an id missing from the
 * layout throws during construction rather than leaving a field null. unbind is empty, so the
 * fields keep their views after unbinding.
 */
package live.free.tv.points;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class RewardCampaignFragmentUnbinder<T extends RewardCampaignFragment> implements Unbinder {
    /**
     * Each lookup searches obj, the view source the finder works on; the quoted field name appears
     * only in the message thrown when that id is missing.
     */
    public RewardCampaignFragmentUnbinder(butterknife.internal.Finder finder, final Object obj, RewardCampaignFragment rewardCampaignFragment) {
        // Points summary: the block view and the points container are kept as plain View, while
        // the two value labels must be TextView.
        rewardCampaignFragment.mBlockView = finder.findRequiredView(obj, R.id.point_center_block_view, "field 'mBlockView'");
        rewardCampaignFragment.mPointsView = finder.findRequiredView(obj, R.id.point_center_user_points_cl, "field 'mPointsView'");
        rewardCampaignFragment.mPointsTextView = finder.findRequiredViewAsType(obj, R.id.point_center_points_value_tv, "field 'mPointsTextView'", TextView.class);
        rewardCampaignFragment.mPointsEstimatedValueTextView = finder.findRequiredViewAsType(obj, R.id.point_center_points_estimated_value_tv, "field 'mPointsEstimatedValueTextView'", TextView.class);
        // Both limited reward images must be an ImageView or a subclass.
        rewardCampaignFragment.mLimitedRewardImageView = finder.findRequiredViewAsType(obj, R.id.point_center_limited_reward_iv, "field 'mLimitedRewardImageView'", ImageView.class);
        rewardCampaignFragment.mLimitedRewardBackgroundImageView = finder.findRequiredViewAsType(obj, R.id.point_center_limited_reward_background_iv, "field 'mLimitedRewardBackgroundImageView'", ImageView.class);
        // The invite section root must be a ConstraintLayout specifically; any other container
        // class makes the cast in the lookup fail.
        rewardCampaignFragment.mInviteSectionConstraintLayout = finder.findRequiredViewAsType(obj, R.id.point_center_invite_section_cl, "field 'mInviteSectionConstraintLayout'", ConstraintLayout.class);
        rewardCampaignFragment.mInviteView = finder.findRequiredView(obj, R.id.point_center_invite_header_cl, "field 'mInviteView'");
        // The two header labels, then the referral code, action and description labels of the
        // invite section, are all cast to TextView.
        rewardCampaignFragment.mInviteHeader1TextView = finder.findRequiredViewAsType(obj, R.id.point_center_invite_header1_tv, "field 'mInviteHeader1TextView'", TextView.class);
        rewardCampaignFragment.mInviteHeader2TextView = finder.findRequiredViewAsType(obj, R.id.point_center_invite_header2_tv, "field 'mInviteHeader2TextView'", TextView.class);
        rewardCampaignFragment.mReferralCodeTextView = finder.findRequiredViewAsType(obj, R.id.point_center_invite_referral_code_tv, "field 'mReferralCodeTextView'", TextView.class);
        rewardCampaignFragment.mInviteActionTextView = finder.findRequiredViewAsType(obj, R.id.point_center_invite_action_tv, "field 'mInviteActionTextView'", TextView.class);
        rewardCampaignFragment.mInviteDescriptionTextView = finder.findRequiredViewAsType(obj, R.id.point_center_invite_description_tv, "field 'mInviteDescriptionTextView'", TextView.class);
        // The invitee info block pairs a points label with a count label, and the icons row must
        // be a LinearLayout.
        rewardCampaignFragment.mInviteeInfoView = finder.findRequiredView(obj, R.id.point_center_invite_invitee_info_cl, "field 'mInviteeInfoView'");
        rewardCampaignFragment.mInviteePointsTextView = finder.findRequiredViewAsType(obj, R.id.point_center_invite_invitee_info_points_tv, "field 'mInviteePointsTextView'", TextView.class);
        rewardCampaignFragment.mInviteeCountTextView = finder.findRequiredViewAsType(obj, R.id.point_center_invite_invitee_info_count_tv, "field 'mInviteeCountTextView'", TextView.class);
        rewardCampaignFragment.mInvitationIconsLinearLayout = finder.findRequiredViewAsType(obj, R.id.point_center_invite_invitation_icons_ll, "field 'mInvitationIconsLinearLayout'", LinearLayout.class);
        // Unlike the redeem fragment's options, each option here has only a container and a value
        // label, with no selected-state image.
        rewardCampaignFragment.mRedeemOption1 = finder.findRequiredView(obj, R.id.point_center_redeem_option1_cl, "field 'mRedeemOption1'");
        rewardCampaignFragment.mRedeemOption1TitleTextView = finder.findRequiredViewAsType(obj, R.id.point_center_redeem_option1_value_tv, "field 'mRedeemOption1TitleTextView'", TextView.class);
        rewardCampaignFragment.mRedeemOption2 = finder.findRequiredView(obj, R.id.point_center_redeem_option2_cl, "field 'mRedeemOption2'");
        rewardCampaignFragment.mRedeemOption2TitleTextView = finder.findRequiredViewAsType(obj, R.id.point_center_redeem_option2_value_tv, "field 'mRedeemOption2TitleTextView'", TextView.class);
        rewardCampaignFragment.mRedeemOption3 = finder.findRequiredView(obj, R.id.point_center_redeem_option3_cl, "field 'mRedeemOption3'");
        rewardCampaignFragment.mRedeemOption3TitleTextView = finder.findRequiredViewAsType(obj, R.id.point_center_redeem_option3_value_tv, "field 'mRedeemOption3TitleTextView'", TextView.class);
        // The check-in and watch reward rows are typed as ViewGroup, so any container class in the
        // layout satisfies the cast, and their children stay reachable by index.
        rewardCampaignFragment.mDailyCheckInHeaderTextView = finder.findRequiredViewAsType(obj, R.id.point_center_daily_login_header_tv, "field 'mDailyCheckInHeaderTextView'", TextView.class);
        rewardCampaignFragment.mDailyCheckInRewards = finder.findRequiredViewAsType(obj, R.id.point_center_daily_login_points_ll, "field 'mDailyCheckInRewards'", ViewGroup.class);
        rewardCampaignFragment.mDailyCheckInDescriptionTextView = finder.findRequiredViewAsType(obj, R.id.point_center_daily_login_description_tv, "field 'mDailyCheckInDescriptionTextView'", TextView.class);
        rewardCampaignFragment.mDailyWatchHeaderTextView = finder.findRequiredViewAsType(obj, R.id.point_center_daily_watch_header_tv, "field 'mDailyWatchHeaderTextView'", TextView.class);
        rewardCampaignFragment.mDailyWatchRewards = finder.findRequiredViewAsType(obj, R.id.point_center_daily_watch_points_ll, "field 'mDailyWatchRewards'", ViewGroup.class);
        rewardCampaignFragment.mDailyWatchDescriptionTextView = finder.findRequiredViewAsType(obj, R.id.point_center_daily_watch_description_tv, "field 'mDailyWatchDescriptionTextView'", TextView.class);
        // The referral code entry container, the terms entry and the report entry are plain View
        // fields, so no cast constrains their classes in the layout.
        rewardCampaignFragment.mEnterReferralCodeView = finder.findRequiredView(obj, R.id.point_center_enter_code_cl, "field 'mEnterReferralCodeView'");
        rewardCampaignFragment.mEnterReferralCodeTextView = finder.findRequiredViewAsType(obj, R.id.point_center_enter_tv, "field 'mEnterReferralCodeTextView'", TextView.class);
        rewardCampaignFragment.mTermsView = finder.findRequiredView(obj, R.id.point_center_terms_tv, "field 'mTermsView'");
        rewardCampaignFragment.mReportView = finder.findRequiredView(obj, R.id.point_center_report_ll, "field 'mReportView'");
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
