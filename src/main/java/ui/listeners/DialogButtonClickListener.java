package ui.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog button that closes its dialog with dismiss(), so no cancel listener fires (kind 2
 * excepted).
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final Dialog dialog;
    // Which dialog button set this listener; every kind closes the dialog the same way.
    public final int kind;

    public DialogButtonClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kind 2 ("Got it" of the comment rules) cancels, so the dialog's cancel listener goes on
        // to the action the rules were shown before.
        if (kind == 2) {
            dialog.cancel();
            return;
        }
        dialog.dismiss();
    }
}
