/*
 * Handles a tap on a comment's dislike button. The button's pressed tag decides whether the tap
 * clears an existing dislike or adds one. The adapter redraws both vote buttons from the counts
 * captured in commentJson when the listener was made, an analytics event is logged, and the vote
 * is sent through ApiClient with the same flag.
 */
package app.player.ui;

import android.view.View;

import app.ads.tracking.Analytics;

import api.ApiClient;

import comment.ui.CommentUtils;

import live.free.tv_jp.R;

import org.json.JSONObject;

public final class DislikeClickListener implements View.OnClickListener {
    public final View button;
    public final String commentId;
    public final JSONObject commentJson;
    public final View likeButton;
    public final boolean isOwn;
    public final boolean isPinned;
    public final CommentAdapter owner;

    public DislikeClickListener(CommentAdapter owner, View button, String commentId, View likeButton, JSONObject commentJson, boolean isOwn, boolean isPinned) {
        this.owner = owner;
        this.button = button;
        this.commentId = commentId;
        this.likeButton = likeButton;
        this.commentJson = commentJson;
        this.isOwn = isOwn;
        this.isPinned = isPinned;
    }

    @Override
    public final void onClick(View v) {
        JSONObject target = CommentUtils.buildTargetJson(this.owner.contentType, this.owner.channelId, this.owner.videoId);
        // The pressed tag must be a Boolean, because a missing tag makes the unboxing throw
        // NullPointerException.
        boolean unlike = (Boolean) this.button.getTag(R.id.view_tag_pressed);
        if (unlike) {
            Analytics.logJsonEventB(this.owner.context, this.commentId, "player", target);
            // A final argument of 0 clears the vote and -1 marks a dislike. The like button is
            // passed first in both branches.
            this.owner.updateVoteButtons(this.likeButton, this.button, this.commentJson.optInt("likeCount"), this.commentJson.optInt("dislikeCount"), CommentAdapter.voteState(this.isOwn, this.isPinned), 0);
        } else {
            Analytics.logJsonEventD(this.owner.context, this.commentId, "player", target);
            this.owner.updateVoteButtons(this.likeButton, this.button, this.commentJson.optInt("likeCount"), this.commentJson.optInt("dislikeCount"), CommentAdapter.voteState(this.isOwn, this.isPinned), -1);
        }
        // The request is sent after the UI update, so the buttons change before any server reply.
        ApiClient.dislikeComment(this.owner.context, this.owner.contentType, this.owner.channelId, this.owner.videoId, this.commentId, unlike);
    }
}
