/*
 * Forwards a dialog button click, the dialog and a callback to a static BaseActivity handler. Type
 * 0 goes to the positive-button handler, and every other value goes to the negative one.
 */
package app.draritra.vlive.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int type;
    public final Runnable callback;
    public final Dialog dialog;

    public DialogActionClickListener(final Runnable callback, final Dialog dialog, final int type) {
        this.type = type;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                BaseActivity.onDialogPositiveClick(callback, dialog, v);
                break;
            }
            default: {
                BaseActivity.onDialogNegativeClick(callback, dialog, v);
                break;
            }
        }
    }
}
