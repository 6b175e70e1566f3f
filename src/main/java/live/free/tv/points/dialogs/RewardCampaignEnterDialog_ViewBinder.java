/*
 * Implements ViewBinder for RewardCampaignEnterDialog: it casts the target and returns a
 * MultiDialogUnbinder built from the finder, the source and the dialog.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class RewardCampaignEnterDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        RewardCampaignEnterDialog rewardCampaignEnterDialog = (RewardCampaignEnterDialog) target;
        return new MultiDialogUnbinder(finder, source, rewardCampaignEnterDialog);
    }
}
