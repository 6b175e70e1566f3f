package com.applovin.exoplayer2.b;

import android.content.Context;
import android.util.ArrayMap;

import app.ads.tracking.Analytics;
import app.ads.tracking.GuidePrefs;

/**
 * Kind 2 puts a long into the GUIDE preferences editor; it runs on the GuidePrefs worker.
 * Kind 0 logs the "appOpen" event with the start timestamp; it runs on the Analytics handler.
 */
public final class c0_2 implements Runnable {
    public final String key;
    public final long value;
    public final int kind;
    public final Context context;

    public c0_2(String key, long value, int kind) {
        this.key = key;
        this.value = value;
        this.kind = kind;
        this.context = null;
    }

    // The page start time in seconds, the counterpart of the "appClose" event's timestamp.
    public c0_2(long value, Context context) {
        this.key = null;
        this.value = value;
        this.kind = 0;
        this.context = context;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("timestamp", Long.valueOf(value));
            Analytics.logEvent(context, "appOpen", map);
            return;
        }
        GuidePrefs.editor.putLong(key, value);
    }
}
