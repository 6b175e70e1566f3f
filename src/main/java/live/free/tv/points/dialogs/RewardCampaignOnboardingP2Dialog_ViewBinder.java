/*
 * Implements ViewBinder for RewardCampaignOnboardingP2Dialog: it casts the target and returns a
 * RedeemAndReferralUnbinder built from the finder, the source and the dialog.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class RewardCampaignOnboardingP2Dialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        RewardCampaignOnboardingP2Dialog rewardCampaignOnboardingP2Dialog = (RewardCampaignOnboardingP2Dialog) target;
        return new RedeemAndReferralUnbinder(finder, source, rewardCampaignOnboardingP2Dialog);
    }
}
