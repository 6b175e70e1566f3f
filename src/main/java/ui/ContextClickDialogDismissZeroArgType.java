package ui;

import android.app.Dialog;
import android.view.View;

// Click listener for a dialog's button; kind 0 closes the dialog.
public final class ContextClickDialogDismissZeroArgType implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public ContextClickDialogDismissZeroArgType(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
