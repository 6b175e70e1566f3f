package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class RewardCampaignEnterDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        RewardCampaignEnterDialog rewardCampaignEnterDialog = (RewardCampaignEnterDialog) target;
        return new MultiDialogUnbinder(finder, source, rewardCampaignEnterDialog);
    }
}
