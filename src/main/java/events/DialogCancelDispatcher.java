package events;

import android.content.DialogInterface;

import live.free.tv.points.dialogs.RewardCampaignOnboardingP2Dialog;
import live.free.tv.points.dialogs.RewardCampaignOnboardingP3Dialog;

/**
 * Cancel listener of a dialog; kind picks what runs when the dialog is cancelled.
 */
public final class DialogCancelDispatcher implements DialogInterface.OnCancelListener {
    public final Object target;
    public final int kind;

    public DialogCancelDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    // Kind 2: the second reward campaign onboarding page was closed; the button that closed it,
    // or "back", is logged, and "next" opens the third page.
    @Override
    public final void onCancel(DialogInterface dialog) {
        RewardCampaignOnboardingP2Dialog p2Dialog = (RewardCampaignOnboardingP2Dialog) target;
        p2Dialog.trackButtonClick();
        if (p2Dialog.clickedButton.equals("next")) {
            new RewardCampaignOnboardingP3Dialog(p2Dialog.context).show();
        }
    }
}
