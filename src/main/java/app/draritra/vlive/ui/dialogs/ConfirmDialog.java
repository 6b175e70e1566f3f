package app.draritra.vlive.ui.dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks before an action: the action button closes the dialog and runs the action, cancel only
 * closes it.
 */
public class ConfirmDialog extends AlertDialog {
    public final Runnable action;

    public ConfirmDialog(Context context, String title, String content, String actionTitle, Runnable action) {
        super(context);
        this.action = action;
        setTitle(title);
        setMessage(content);
        setButton(BUTTON_POSITIVE, actionTitle, (dialog, which) -> handleClick(this, getButton(which)));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> onButtonClick(this, getButton(which)));
    }

    public static void handleClick(ConfirmDialog dialog, View v) {
        dialog.dismiss();
        if (dialog.action != null) {
            dialog.action.run();
        }
    }

    // the cancel button: closes without the action
    public static void onButtonClick(ConfirmDialog dialog, View v) {
        dialog.cancel();
    }
}
