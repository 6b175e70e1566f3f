/*
 * When the comment input gains focus, it calls CommentUtils.checkFirstTimeComment: a true result
 * hides the keyboard, and a false one opens it for the input. Losing focus does nothing.
 */
package comment.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import live.free.tv.utils.TvUtils;

public final class CommentFocusListener implements View.OnFocusChangeListener {
    public final CommentSendView holder;
    public final Context context;

    public CommentFocusListener(CommentSendView composer, Context c) {
        holder = composer;
        context = c;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            EditText textField = holder.input;
            boolean isMissingAge = CommentUtils.checkFirstTimeComment(context, textField);
            if (isMissingAge) {
                TvUtils.hideKeyboard(context, textField);
            } else {
                TvUtils.showKeyboard(context, textField);
            }
        }
    }
}
