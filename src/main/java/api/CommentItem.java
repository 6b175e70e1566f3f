/*
 * Turns one comment's JSON into a display record with its ids, text, counts, a formatted creation
 * time and a vertical LinearLayout that holds its views. The like and dislike flags come from the
 * caller rather than the JSON. The parsed fields are final, while layout, pendingVote, replyCount
 * and expanded stay writable after construction.
 */
package api;

import android.content.Context;
import android.widget.LinearLayout;

import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

public final class CommentItem {
    public final String content;
    public final String createdText;
    public final int dislikeCount;
    public LinearLayout layout;
    public final String id;
    public final int likeCount;
    public final String parentId;
    public int pendingVote = 0;
    public int replyCount;
    public final long createdTime;
    public final boolean liked;
    public final boolean disliked;
    public boolean expanded = false;
    public final String uuid;

    public CommentItem(Context context, JSONObject jsonObject, String parentId, boolean liked, boolean disliked) {
        this.id = jsonObject.optString("_id");
        this.uuid = jsonObject.optString("uuid");
        this.parentId = parentId;
        this.content = jsonObject.optString("content");
        // The JSON "created" value is in seconds and is converted to milliseconds here; a missing
        // value gives 0, so the formatter receives time zero.
        this.createdTime = jsonObject.optLong("created", 0) * 1000;
        this.createdText = TvUtils.formatTimestamp(this.createdTime, context);
        this.likeCount = jsonObject.optInt("likeCount");
        this.dislikeCount = jsonObject.optInt("dislikeCount");
        this.replyCount = jsonObject.optInt("replyCount");
        this.liked = liked;
        this.disliked = disliked;
        this.layout = new LinearLayout(context);
        this.layout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Maps the two flags to 1 for liked, -1 for disliked and 0 for neither; liked is checked
     * first, so if both flags are true the result is 1.
     */
    public final int getVoteState() {
        if (this.liked) {
            return 1;
        }
        return this.disliked ? -1 : 0;
    }
}
