package ui;

import android.content.DialogInterface;

import live.free.tv.dialogs.LeaveAppWarningDialog;

/**
 * When the leave-app warning goes away, the shared native ad view is taken out of it, so the ad
 * can be shown again elsewhere.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        LeaveAppWarningDialog warningDialog = (LeaveAppWarningDialog) dialog;
        warningDialog.adContainer.removeAllViews();
    }
}
