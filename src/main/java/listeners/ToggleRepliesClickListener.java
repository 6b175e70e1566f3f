/*
 * Each tap flips the comment item's expanded flag, and that flag chooses the branch. The replies
 * layout's visibility and the label's text follow the flag. Because the flag lives on the comment
 * item and not on the listener, the state stays with the comment.
 */
package listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.CommentItem;
import app.player.ui.CommentAdapter;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

/**
 * Opens or folds the replies under a reply. Opening loads them into the reply's own layout;
 * folding hides them and shows the reply count again.
 */
public final class ToggleRepliesClickListener implements View.OnClickListener {
    public final CommentAdapter adapter;
    public final CommentItem commentItem;
    public final LinearLayout repliesLayout;
    public final TextView label;
    public final int kind;

    public ToggleRepliesClickListener(CommentAdapter adapter, CommentItem commentItem, LinearLayout repliesLayout, TextView label, int kind) {
        this.adapter = adapter;
        this.commentItem = commentItem;
        this.repliesLayout = repliesLayout;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // The flag is read before it is changed, so each tap does the opposite of the one before.
        if (commentItem.expanded) {
            commentItem.expanded = false;
            repliesLayout.setVisibility(View.GONE);
            // The folded label shows replyCount plus pendingVote formatted into
            // comment_view_reply; for example, 3 and 1 show "4".
            String text = String.format(adapter.context.getString(R.string.comment_view_reply), String.valueOf(commentItem.replyCount + commentItem.pendingVote));
            TvUtils.setTextOrHide(label, text);
        } else {
            commentItem.expanded = true;
            repliesLayout.setVisibility(View.VISIBLE);
            // The layout is made visible before loading, and loadReplies is called on every
            // opening, not only the first.
            adapter.loadReplies(adapter.context, commentItem);
            TvUtils.setTextOrHide(label, adapter.context.getString(R.string.comment_hide_reply));
        }
    }
}
