/*
 * Logs comment analytics events: an add, a like or an unlike, chosen by variant. Each case builds
 * a map from the comment JSON, the comment string, the acting user and device fields, then logs it
 * under its own event name.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import org.json.JSONObject;

public final class CommentEvent implements Runnable {
    public final int variant;
    public final JSONObject json;
    public final String comment;
    public final String by;
    public final Context context;

    /**
     * The comment argument holds the comment text for variant 0 and a comment id for every other
     * variant. Any variant other than 0 or 1 logs an unlike.
     */
    public CommentEvent(JSONObject json, String comment, String by, Context context, int variant) {
        this.variant = variant;
        this.json = json;
        this.comment = comment;
        this.by = by;
        this.context = context;
    }

    @Override
    public final void run() {
        int i = this.variant;
        Context context = this.context;
        String by = this.by;
        String comment = this.comment;
        JSONObject json = this.json;
        switch (i) {
            case 0: {
                ArrayMap arrayMap = new ArrayMap();
                // The comment JSON fields go in first, so the following puts replace any of its
                // keys named comment or by.
                Analytics.putCommentParams(arrayMap, json);
                arrayMap.put("comment", comment);
                arrayMap.put("by", by);
                Analytics.putDeviceParams(arrayMap);
                Analytics.logEvent(context, "commentAdd", arrayMap);
                return;
            }
            case 1: {
                ArrayMap arrayMap = new ArrayMap();
                Analytics.putCommentParams(arrayMap, json);
                // Same layout as case 0 except that the key is commentId. For example, variant 1
                // with comment "42" logs commentLike with commentId=42.
                arrayMap.put("commentId", comment);
                arrayMap.put("by", by);
                Analytics.putDeviceParams(arrayMap);
                Analytics.logEvent(context, "commentLike", arrayMap);
                return;
            }
            default: {
                ArrayMap arrayMap = new ArrayMap();
                Analytics.putCommentParams(arrayMap, json);
                arrayMap.put("commentId", comment);
                arrayMap.put("by", by);
                Analytics.putDeviceParams(arrayMap);
                Analytics.logEvent(context, "commentCancelLike", arrayMap);
                return;
            }
        }
    }
}
