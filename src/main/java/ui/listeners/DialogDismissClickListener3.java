/*
 * Cancels the stored verification dialog when the view is clicked; every branch of the switch
 * performs the same cancel, so the mode value does not change the result.
 */
package ui.listeners;

import android.app.Dialog;

public final class DialogDismissClickListener3 implements android.view.View.OnClickListener {
    public final VerificationDialog dialog;
    public final int mode;

    public DialogDismissClickListener3(VerificationDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View v) {
        int mode = this.mode;
        Dialog dialog = this.dialog;
        switch(mode){
            case 0: {
                // cancel() rather than dismiss() also fires any cancel listener set on the dialog.
                dialog.cancel();
                break;
            }
            case 1: {
                dialog.cancel();
                break;
            }
            default: {
                dialog.cancel();
                break;
            }
        }
    }
}
