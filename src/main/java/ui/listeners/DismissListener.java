/*
 * Click listener that cancels the given dialog; type 0, type 1 and every other value all lead to
 * the same cancel call.
 */
package ui.listeners;

import android.view.View;

public final class DismissListener implements View.OnClickListener {
    public final VerificationDialog dialog;
    /**
     * The caller's value picks a switch branch but does not change the outcome of onClick.
     */
    public final int type;

    public DismissListener(VerificationDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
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
