package events;

import android.content.DialogInterface;

import live.free.tv.points.dialogs.RewardCampaignOnboardingP2Dialog;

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
    // or "back", is logged.
    @Override
    public final void onCancel(DialogInterface dialog) {
        ((RewardCampaignOnboardingP2Dialog) target).trackButtonClick();
    }
}
