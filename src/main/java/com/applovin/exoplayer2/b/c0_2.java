package com.applovin.exoplayer2.b;

import app.ads.tracking.GuidePrefs;

/**
 * Kind 2 puts a long into the GUIDE preferences editor; it runs on the GuidePrefs worker.
 */
public final class c0_2 implements Runnable {
    public final String key;
    public final long value;
    public final int kind;

    public c0_2(String key, long value, int kind) {
        this.key = key;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        GuidePrefs.editor.putLong(key, value);
    }
}
