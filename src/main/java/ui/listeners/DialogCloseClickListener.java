package ui.listeners;

import android.view.View;

/**
 * Cancels the given VerificationDialog on any click; the stored mode is kept but onClick never
 * reads it.
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    public final int mode;
    public final VerificationDialog dialog;

    public DialogCloseClickListener(final VerificationDialog dialog, final int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.cancel();
    }
}
