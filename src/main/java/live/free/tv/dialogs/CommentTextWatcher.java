/*
 * Keeps the comment dialog in step with each edit: after every change it re-checks the dialog's
 * input to enable or disable the action button, then refreshes the character-count label. The
 * before and on-change callbacks do nothing, so all work happens once the text has settled.
 */
package live.free.tv.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import app.tasks2.AppFlags;

import live.free.tv.utils.TvUtils;

public final class CommentTextWatcher implements TextWatcher {
    public final LeaveCommentDialog dialog;


    public CommentTextWatcher(LeaveCommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Shows e.g. "12/" followed by AppFlags.commentTextLimit; length() counts UTF-16 units, so some
        // emoji count as two.
        final String valText = s.toString();
        final int valLength = valText.length();
        final String valLengthText = valLength + "/" + AppFlags.commentTextLimit;
        // The button state is recomputed on every edit, so it follows deletions as well as
        // insertions, and it is updated before the counter label.
        dialog.updateActionButton(dialog.isInputValid());
        TvUtils.setTextOrHide(dialog.mEnterCommentLimitTextView, valLengthText);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
