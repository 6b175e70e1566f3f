package ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.ads.tracking.Analytics;
import app.ads.tracking.ClientEventTask;
import live.free.tv.dialogs.SchemeDialog;

/**
 * The back key closes the scheme dialog only when it may be closed (its close button shows), and
 * logs the "back" reaction; otherwise back does nothing. Other keys are left to the dialog.
 */
public final class SchemeDialogKeyListener implements DialogInterface.OnKeyListener {
    public final SchemeDialog dialog;
    public final Context context;

    public SchemeDialogKeyListener(SchemeDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && dialog.closeEnabled) {
            dialog.cancel();
            Analytics.getHandler(context).post(new ClientEventTask("back", context, 3));
        }
        return true;
    }
}
