/*
 * Holds a reaction on a prompt page, captured at construction, and when run logs it as an
 * "emsFullscreenPromptPageReaction" analytics event with from, page and reaction as its
 * parameters.
 */
package com.applovin.exoplayer2.dialog;

import android.content.Context;
import android.util.ArrayMap;

import app.ads.tracking.Analytics;

/**
 * Kind 3 logs a reaction on the fullscreen e-mail prompt page: from, page and reaction.
 */
public final class f0_2 implements Runnable {
    public final String from;
    public final String page;
    public final String reaction;
    public final Context context;
    public final int kind;

    public f0_2(String from, String page, String reaction, Context context, int kind) {
        this.from = from;
        this.page = page;
        this.reaction = reaction;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A new map is built on each run, so running the same instance twice logs two events with
        // the same values.
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("from", from);
        arrayMap.put("page", page);
        arrayMap.put("reaction", reaction);
        Analytics.logEvent(context, "emsFullscreenPromptPageReaction", arrayMap);
    }
}
