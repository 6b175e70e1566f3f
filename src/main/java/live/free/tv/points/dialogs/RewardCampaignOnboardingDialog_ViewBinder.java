package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class RewardCampaignOnboardingDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        RewardCampaignOnboardingDialog rewardCampaignOnboardingDialog = (RewardCampaignOnboardingDialog) target;
        return new TextDialogsUnbinder(finder, source, rewardCampaignOnboardingDialog);
    }
}
