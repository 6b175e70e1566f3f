package push;

import android.content.Context;
import android.util.ArrayMap;

import org.json.JSONObject;

import app.ads.tracking.Analytics;

/**
 * Logs a sent comment on the analytics thread. Kind 1 is a text reply: "commentReply" with the
 * target's fields, the parent's ids, the text and where it was written from (no image).
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Context context;
    public final JSONObject target;
    public final JSONObject parent;
    public final String by;
    public final String text;

    public DeferredTask(int kind, Context context, JSONObject target, JSONObject parent, String by, String text) {
        this.kind = kind;
        this.context = context;
        this.target = target;
        this.parent = parent;
        this.by = by;
        this.text = text;
    }

    @Override
    public final void run() {
        ArrayMap params = new ArrayMap();
        Analytics.putCommentParams(params, target);
        // A missing "messageId" or "uuid" is logged as an empty string.
        params.put("replyTo", parent.optString("messageId"));
        params.put("replyToUUID", parent.optString("uuid"));
        params.put("comment", text);
        params.put("by", by);
        Analytics.putDeviceParams(params);
        Analytics.logEvent(context, "commentReply", params);
    }
}
