/*
 * Handles a tap on a comment's like button. The button's pressed tag decides between removing an
 * existing like and adding one. The adapter redraws both vote buttons from the counts captured in
 * commentJson when the listener was made, an analytics event is logged, and the like is sent
 * through ApiClient with the same flag.
 */
package app.player.ui;

import android.view.View;

import app.ads.tracking.Analytics;

import api.ApiClient;

import comment.ui.CommentUtils;

import live.free.tv_jp.R;

import org.json.JSONObject;

public final class LikeClickListener implements View.OnClickListener {
    public final View button;
    public final String commentId;
    public final JSONObject commentJson;
    public final View dislikeButton;
    public final boolean isOwn;
    public final boolean isPinned;
    public final CommentAdapter owner;

    public LikeClickListener(CommentAdapter owner, View button, String commentId, View dislikeButton, JSONObject commentJson, boolean isOwn, boolean isPinned) {
        this.owner = owner;
        this.button = button;
        this.commentId = commentId;
        this.dislikeButton = dislikeButton;
        this.commentJson = commentJson;
        this.isOwn = isOwn;
        this.isPinned = isPinned;
    }

    @Override
    public final void onClick(View v) {
        JSONObject target = CommentUtils.buildTargetJson(this.owner.contentType, this.owner.channelId, this.owner.videoId);
        // Requires a Boolean under view_tag_pressed, because without one the unboxing throws.
        boolean unlike = (Boolean) this.button.getTag(R.id.view_tag_pressed);
        if (unlike) {
            Analytics.logJsonTaskC(this.owner.context, this.commentId, "player", target);
            this.owner.updateVoteButtons(this.button, this.dislikeButton, this.commentJson.optInt("likeCount"), this.commentJson.optInt("dislikeCount"), CommentAdapter.voteState(this.isOwn, this.isPinned), 0);
        } else {
            Analytics.logJsonEventE(this.owner.context, this.commentId, "player", target);
            // A final argument of 1 records a like, and 0 in the other branch clears it. The
            // counts are not adjusted here, only passed on.
            this.owner.updateVoteButtons(this.button, this.dislikeButton, this.commentJson.optInt("likeCount"), this.commentJson.optInt("dislikeCount"), CommentAdapter.voteState(this.isOwn, this.isPinned), 1);
        }
        ApiClient.likeComment(this.owner.context, this.owner.contentType, this.owner.channelId, this.owner.videoId, this.commentId, unlike);
    }
}
