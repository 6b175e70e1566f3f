/*
 * Holds a dislike, captured at construction, and when run fills one map with the comment
 * parameters taken from json, the comment id, where it was pressed and the device parameters, then
 * logs that map as a "commentDislike" event.
 */
package com.applovin.exoplayer2.dialog;

import android.content.Context;
import android.util.ArrayMap;

import app.ads.tracking.Analytics;

import org.json.JSONObject;

/**
 * Kind 3 logs a comment dislike, with the comment params of json, the comment id and where it was
 * pressed.
 */
public final class h0_2 implements Runnable {
    public final JSONObject json;
    public final String commentId;
    public final String by;
    public final Context context;
    public final int kind;

    public h0_2(JSONObject json, String commentId, String by, Context context, int kind) {
        this.json = json;
        this.commentId = commentId;
        this.by = by;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ArrayMap arrayMap = new ArrayMap();
        // This runs first, so the commentId and by puts below replace any key of the same name
        // that it writes.
        Analytics.putCommentParams(arrayMap, json);
        arrayMap.put("commentId", commentId);
        arrayMap.put("by", by);
        Analytics.putDeviceParams(arrayMap);
        Analytics.logEvent(context, "commentDislike", arrayMap);
    }
}
