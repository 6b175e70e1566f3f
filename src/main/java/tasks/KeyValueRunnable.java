package tasks;

import app.ads.tracking.GuidePrefs;

/**
 * Posted to GuidePrefs' worker: writes one value into the pending GuidePrefs edit, which the
 * commit queued after it saves. Kind 21 writes value's text as a string.
 */
public final class KeyValueRunnable implements Runnable {
    public final int kind;
    public final String key;
    public final Object value;

    public KeyValueRunnable(int kind, String key, Object value) {
        this.kind = kind;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        GuidePrefs.editor.putString(key, String.valueOf(value));
    }
}
