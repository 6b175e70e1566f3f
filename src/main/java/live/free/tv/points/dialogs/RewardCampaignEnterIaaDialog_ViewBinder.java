package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class RewardCampaignEnterIaaDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        RewardCampaignEnterIaaDialog rewardCampaignEnterIaaDialog = (RewardCampaignEnterIaaDialog) target;
        return new CheckYourFriendUnbinder(finder, source, rewardCampaignEnterIaaDialog);
    }
}
