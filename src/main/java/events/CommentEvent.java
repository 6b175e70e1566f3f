package events;

import org.json.JSONObject;

/**
 * Asks MainPage to open the comment send box for a thread. The box opens when replyTo (the comment
 * answered) is set or flag is true; otherwise a new post is started.
 */
public final class CommentEvent {
    public final JSONObject commentThread;
    public final JSONObject replyTo;
    public final boolean flag;

    public CommentEvent(JSONObject commentThread, JSONObject replyTo, boolean flag) {
        this.commentThread = commentThread;
        this.replyTo = replyTo;
        this.flag = flag;
    }
}
