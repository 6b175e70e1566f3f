package dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain dialog with a title and a block of text (a JSON object written out for reading); the
 * OK button closes it.
 */
public class JsonInfoDialog extends AlertDialog {
    public JsonInfoDialog(Context context, String title, String text) {
        super(context);
        setTitle(title);
        setMessage(text);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (OnClickListener) null);
    }
}
