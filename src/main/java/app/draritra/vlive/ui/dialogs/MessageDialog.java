/*
 * Both constructors end in the five-argument one. The three-argument form passes a null action,
 * which handleClick skips, so its button only dismisses. The click lambda hands this dialog and
 * the positive button's view to the static handleClick.
 */
package app.draritra.vlive.ui.dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A title, a message and one button. The button closes the dialog and then runs the optional
 * action.
 */
public class MessageDialog extends AlertDialog {
    /**
     * Null when built without an action; checked on every click.
     */
    public final Runnable action;

    public MessageDialog(Context context, String title, String message, String buttonTitle) {
        this(context, title, message, buttonTitle, null);
    }

    public MessageDialog(Context context, String title, String message, String buttonTitle, Runnable action) {
        super(context);
        this.action = action;
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, buttonTitle, (dialog, which) -> handleClick(this, getButton(which)));
    }

    public static void handleClick(MessageDialog dialog, View v) {
        dialog.dismiss();
        if (dialog.action != null) {
            dialog.action.run();
        }
    }
}
