/*
 * Toggles the soft keyboard for the comment input when it gains focus: if the first-time comment
 * check returns true the keyboard is hidden, otherwise it is shown.
 */
package app.player.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import comment.ui.CommentUtils;

import live.free.tv.utils.TvUtils;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final CommentAdapter owner;

    public FocusChangeListener(CommentAdapter commentAdapter) {
        this.owner = commentAdapter;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // Focus loss is ignored, so the keyboard is left as it is.
        if (z) {
            Context context = this.owner.context;
            EditText editText = this.owner.commentInput;
            if (CommentUtils.checkFirstTimeComment(context, editText)) {
                TvUtils.hideKeyboard(context, editText);
            } else {
                TvUtils.showKeyboard(context, editText);
            }
        }
    }
}
