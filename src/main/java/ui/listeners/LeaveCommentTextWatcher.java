/*
 * Keeps the comment dialog's action button in step with its input. After every text change it asks
 * the dialog whether the input is valid and passes the answer to updateActionButton.
 */
package ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import live.free.tv.dialogs.LeaveCommentDialog;

public final class LeaveCommentTextWatcher implements TextWatcher {
    public final LeaveCommentDialog dialog;

    public LeaveCommentTextWatcher(LeaveCommentDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only afterTextChanged reacts; this callback and onTextChanged do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int i = LeaveCommentDialog.RESERVED_CODE;
        this.dialog.updateActionButton(this.dialog.isInputValid());
    }
}
