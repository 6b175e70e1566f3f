/*
 * Runs an optional callback when a dialog is cancelled; both kinds behave the same, and a null
 * runnable makes cancelling do nothing.
 */
package ui.listeners;

import android.content.DialogInterface;

public final class RunnableCancelListener implements DialogInterface.OnCancelListener {
    // Selects the variant; both variants run the callback if one is set.
    public final int kind;
    public final Runnable runnable;

    public RunnableCancelListener(Runnable runnable, int kind) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Both branches check for null before running, so null is allowed for any kind.
        switch (this.kind) {
            case 0:
                if (this.runnable != null) {
                    this.runnable.run();
                }
                return;
            default:
                if (this.runnable != null) {
                    this.runnable.run();
                }
                return;
        }
    }
}
