package app.draritra.vlive.ui.components;

import android.content.Context;
import android.text.InputType;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for a user id. Ids are shown and sent with a leading "@", which the field always keeps.
 */
public class UserIdEditText extends AppCompatEditText {
    public UserIdEditText(Context context) {
        super(context);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        setText("@");
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // the cursor never moves in front of the "@"
        if (getText() != null && getText().length() > 0 && (selStart < 1 || selEnd < 1)) {
            setSelection(Math.max(1, selStart), Math.max(1, selEnd));
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text != null && !text.toString().startsWith("@")) {
            setText("@" + text.toString().replace("@", ""));
            setSelection(getText().length());
        }
    }

    /**
     * The id with its "@", e.g. "@ann"; empty when nothing follows the "@".
     */
    public String getUserId() {
        String text = getText() != null ? getText().toString().trim() : "";
        return text.length() > 1 ? text : "";
    }
}
