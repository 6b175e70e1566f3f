/*
 * Keeps the comment composer's send button and character counter in step with the text after every
 * edit: while the text is non-empty both are shown and the counter reads "length/limit", and
 * otherwise both are hidden.
 */
package comment.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.tasks2.AppFlags;

import live.free.tv.utils.TvUtils;

public final class CharCounterWatcher implements TextWatcher {
    public final CommentSendView holder;

    public CharCounterWatcher(CommentSendView composer) {
        holder = composer;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String comment = s.toString();
        boolean hasContent = TvUtils.isNotNullOrEmpty(comment);
        if (hasContent) {
            holder.sendButton.setVisibility(View.VISIBLE);
            holder.textLimit.setVisibility(View.VISIBLE);
            // With 12 characters and a limit value of 200 the label is "12/200"; the raw length is
            // used, so spaces and line breaks count too.
            String commentLength = comment.length() + "/" + AppFlags.commentTextLimit;
            TvUtils.setTextOrHide(holder.textLimit, commentLength);
        } else {
            holder.sendButton.setVisibility(View.GONE);
            // The counter is set to INVISIBLE rather than GONE, so it keeps its layout space while
            // the send button collapses.
            holder.textLimit.setVisibility(View.INVISIBLE);
        }
    }
}
