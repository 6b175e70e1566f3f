/*
 * Closes a VerificationDialog on click, with the kind choosing between cancel() and dismiss().
 * Kinds 2, 3 and 5 dismiss, while 0, 1, 4 and any other value cancel.
 */
package ui.listeners;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    // Selects whether the dialog is cancelled or dismissed.
    public final int kind;
    public final VerificationDialog dialog;

    public DialogDismissClickListener(VerificationDialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // cancel() also fires the dialog's cancel listener before dismissing it; dismiss() fires
        // only dismiss listeners.
        switch (this.kind) {
            case 0:
                this.dialog.cancel();
                return;
            case 1:
                this.dialog.cancel();
                return;
            case 2:
                this.dialog.dismiss();
                return;
            case 3:
                this.dialog.dismiss();
                return;
            case 4:
                this.dialog.cancel();
                return;
            case 5:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.cancel();
                return;
        }
    }
}
