/*
 * When run, logs a "commentAdd" analytics event that combines fields taken from the user JSON, the
 * comment text, its author, an image URL and device fields.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import org.json.JSONObject;

public final class CommentAddTask implements Runnable {

    public final JSONObject userInfo;
    public final String comment;
    public final String author;
    public final String imageKey;
    public final String imageUrl;
    public final Context context;

    public CommentAddTask(Context context, String comment, String author, String imageUrl, JSONObject userInfo) {
        this.userInfo = userInfo;
        this.comment = comment;
        this.author = author;
        // Fixed key under which imageUrl is stored in the event.
        imageKey = "image";
        this.imageUrl = imageUrl;
        this.context = context;
    }

    @Override
    public final void run() {
        // Comment params go in first and device params last; ArrayMap.put replaces an existing
        // key, so a later put wins if keys collide.
        ArrayMap<String, Object> params = new ArrayMap<>();
        Analytics.putCommentParams(params, userInfo);
        params.put("comment", comment);
        params.put("by", author);
        params.put(imageKey, imageUrl);
        Analytics.putDeviceParams(params);
        Analytics.logEvent(context, "commentAdd", params);
    }
}
