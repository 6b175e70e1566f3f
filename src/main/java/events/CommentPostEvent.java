package events;

import org.json.JSONObject;

/**
 * Sticky; a comment written in CreatePostActivity, to be posted to the thread data. imageKey is
 * the local photo path (null or empty for none) and tag tells where the post came from.
 */
public final class CommentPostEvent {
    public final JSONObject data;
    /** The comment text. */
    public final String action;
    public final String imageKey;
    public final String tag;

    public CommentPostEvent(JSONObject data, String action, String imageKey, String tag) {
        this.data = data;
        this.action = action;
        this.imageKey = imageKey;
        this.tag = tag;
    }
}
