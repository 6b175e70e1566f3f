/*
 * On click, closes the verification dialog and runs an optional callback, with mode choosing
 * between cancel() and dismiss() and the order of the two steps; a null callback is skipped.
 */
package ui.listeners;

public final class DismissRunnableClickListener implements android.view.View.OnClickListener {
    public final VerificationDialog dialog;
    public final Runnable callback;
    public final int mode;

    public DismissRunnableClickListener(VerificationDialog dialog, Runnable callback, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * This constructor fixes mode 2, the only branch that runs the callback before the dialog is
     * cancelled.
     */
    public DismissRunnableClickListener(Runnable callback, VerificationDialog dialog) {
        this.mode = 2;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View v) {
        int mode = this.mode;
        Runnable callback = this.callback;
        VerificationDialog dialog = this.dialog;
        switch (mode) {
            case 0: {
                // cancel() also fires the dialog's cancel listener and dismiss() does not; modes 0
                // and 2 cancel, while mode 1 and any other value dismiss.
                dialog.cancel();
                if (callback != null) callback.run();
                break;
            }
            case 1: {
                dialog.dismiss();
                if (callback != null) callback.run();
                break;
            }
            case 2: {
                if (callback != null) callback.run();
                dialog.cancel();
                break;
            }
            default: {
                dialog.dismiss();
                if (callback != null) callback.run();
                break;
            }
        }
    }
}
