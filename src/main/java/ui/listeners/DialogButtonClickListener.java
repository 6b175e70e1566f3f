package ui.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog button that closes its dialog with dismiss(), so no cancel listener fires.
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
        dialog.dismiss();
    }
}
