/*
 * Implements ViewBinder for RewardCampaignEnterIaaDialog: it casts the target and returns a
 * CheckYourFriendUnbinder built from the finder, the source and the dialog.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class RewardCampaignEnterIaaDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        RewardCampaignEnterIaaDialog rewardCampaignEnterIaaDialog = (RewardCampaignEnterIaaDialog) target;
        return new CheckYourFriendUnbinder(finder, source, rewardCampaignEnterIaaDialog);
    }
}
