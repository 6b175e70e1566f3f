package listeners;

import android.view.View;

import org.json.JSONObject;

import api.ApiClient;
import api.CommentItem;
import app.ads.tracking.Analytics;
import app.player.ui.CommentAdapter;
import comment.ui.CommentUtils;
import live.free.tv_jp.R;

/**
 * The dislike button of a comment row. A pressed button takes the dislike back; otherwise the
 * comment is disliked. The buttons change at once and the server is told afterwards.
 */
public final class DislikeActionListener implements View.OnClickListener {
    public final CommentAdapter adapter;
    public final int kind;
    public final CommentAdapter.ViewHolder holder;
    public final CommentItem commentItem;

    public DislikeActionListener(CommentAdapter adapter, int kind, CommentAdapter.ViewHolder holder, CommentItem commentItem) {
        this.adapter = adapter;
        this.kind = kind;
        this.holder = holder;
        this.commentItem = commentItem;
    }

    @Override
    public final void onClick(View v) {
        JSONObject target = CommentUtils.buildTargetJson(adapter.contentType, adapter.channelId, adapter.videoId);
        // updateVoteButtons always leaves a Boolean under view_tag_pressed.
        boolean undo = (Boolean) holder.dislikeButton.getTag(R.id.view_tag_pressed);
        if (undo) {
            Analytics.logJsonEventB(adapter.context, commentItem.id, "player", target);
            adapter.updateVoteButtons(holder.likeButton, holder.dislikeButton, commentItem.likeCount, commentItem.dislikeCount, commentItem.getVoteState(), 0);
        } else {
            Analytics.logJsonEventD(adapter.context, commentItem.id, "player", target);
            adapter.updateVoteButtons(holder.likeButton, holder.dislikeButton, commentItem.likeCount, commentItem.dislikeCount, commentItem.getVoteState(), -1);
        }
        ApiClient.dislikeComment(adapter.context, adapter.contentType, adapter.channelId, adapter.videoId, commentItem.id, undo);
    }
}
