package io.agora.framework.modules.channels;

import app.ads.tracking.GuidePrefs;

/**
 * Kind 1 puts a boolean into the GUIDE preferences editor; it runs on the GuidePrefs worker.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final String key;
    public final boolean value;

    public a_2(int kind, String key, boolean value) {
        this.kind = kind;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        GuidePrefs.editor.putBoolean(key, value);
    }
}
