/*
 * Click handler for the onboarding invite button. It records "inviteFriend" as the clicked button
 * and starts a share through PointsStore. Then it cancels the dialog, or, when proceedAfter is
 * true, tracks the click and leaves the dialog open.
 */
package live.free.tv.points.dialogs;

import android.view.View;

import app.points.PointsStore;

public final class OnboardingP2ClickListener implements View.OnClickListener {
    public final boolean proceedAfter;
    public final RewardCampaignOnboardingP2Dialog dialog;

    public OnboardingP2ClickListener(RewardCampaignOnboardingP2Dialog dialog, boolean proceedAfter) {
        this.dialog = dialog;
        this.proceedAfter = proceedAfter;
    }

    @Override
    public final void onClick(View v) {
        dialog.clickedButton = "inviteFriend";
        PointsStore.getInstance().share(dialog.context, false);
        if (!proceedAfter) {
            dialog.cancel();
        } else {
            dialog.trackButtonClick();
        }
    }
}
