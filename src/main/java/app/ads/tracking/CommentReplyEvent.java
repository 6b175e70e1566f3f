/*
 * Logs a "commentReply" event describing a reply. It records the replied-to comment's parameters,
 * the parent's message id and uuid, the reply text, the author and the image value, then appends
 * device parameters.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import live.free.tv.MainPage;

import org.json.JSONObject;

public final class CommentReplyEvent implements Runnable {
    public final JSONObject comment;
    public final JSONObject parent;
    public final String text;
    public final String by;
    public final String imageKey;
    public final String imageValue;
    public final Context context;

    public CommentReplyEvent(MainPage mainPage, String text, String by, String imageValue, JSONObject comment, JSONObject parent) {
        this.comment = comment;
        this.parent = parent;
        this.text = text;
        this.by = by;
        // The key is constant, so the image value is always logged under "image".
        this.imageKey = "image";
        this.imageValue = imageValue;
        this.context = mainPage;
    }

    public final void run() {
        ArrayMap arrayMap = new ArrayMap();
        Analytics.putCommentParams(arrayMap, this.comment);
        JSONObject parent = this.parent;
        // parent must be non-null. A missing "messageId" or "uuid" becomes an empty string through
        // optString instead of failing.
        arrayMap.put("replyTo", parent.optString("messageId"));
        arrayMap.put("replyToUUID", parent.optString("uuid"));
        arrayMap.put("comment", this.text);
        arrayMap.put("by", this.by);
        arrayMap.put(this.imageKey, this.imageValue);
        Analytics.putDeviceParams(arrayMap);
        Analytics.logEvent(this.context, "commentReply", arrayMap);
    }
}
