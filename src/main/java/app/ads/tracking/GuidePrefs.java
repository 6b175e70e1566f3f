/*
 * Keeps the "GUIDE" shared preferences in static fields and applies writes on a background thread.
 * Reads go straight to the lazily created SharedPreferences. Each put first creates the shared
 * editor and the HandlerThread-backed worker if missing, posts a task built from the key and
 * value, then calls flushEdits so that one commit runs after it. The unsuffixed getters and
 * setLong forward to the numbered or put methods.
 */
package app.ads.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.fragment.app.FragmentActivity;

import app.draritra.vlive.ui.live.IntActionRunnable;

public final class GuidePrefs {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static Handler worker;

    /**
     * Commits synchronously on the worker thread; editor must already have been set by a put call.
     */
    public static final Runnable commitTask = new Runnable() {
        @Override
        public void run() {
            editor.commit();
        }
    };

    public static void flushEdits() {
        if (worker == null) startWorkerThread();
        // Removing the queued commit before posting it again means a burst of puts gives a single
        // commit, queued after every edit task posted so far.
        worker.removeCallbacks(commitTask);
        worker.post(commitTask);
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static long getLong2(long defValue, String key, Context context) {
        return getPrefs(context).getLong(key, defValue);
    }

    /**
     * Created once under the class lock; later calls return the same instance whatever context
     * they pass. Mode 0 is Context.MODE_PRIVATE.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (GuidePrefs.class) {
                if (prefs == null)
                    prefs = context.getSharedPreferences("GUIDE", 0);
            }
        }
        return prefs;
    }

    public static void startWorkerThread() {
        // Each call starts a new thread; the Handler is bound to its looper, so posted tasks run
        // in order on that one thread.
        HandlerThread handlerThread = new HandlerThread("GuideSharedPreferenceCacheThread");
        handlerThread.start();
        worker = new Handler(handlerThread.getLooper());
    }

    public static void putBoolean(Context context, String keyFlag, boolean value) {
        if (editor == null) editor = getPrefs(context).edit();
        if (worker == null) startWorkerThread();
        worker.post(new io.agora.framework.modules.channels.a_2(1, keyFlag, value));
        flushEdits();
    }

    public static void putIntAndString(int valueInt, FragmentActivity context, String addTime) {
        if (editor == null) editor = getPrefs(context).edit();
        if (worker == null) startWorkerThread();
        worker.post(new IntActionRunnable(valueInt, 2, addTime));
        flushEdits();
    }

    public static void putLong(long value, String key, Context context) {
        if (editor == null) editor = getPrefs(context).edit();
        if (worker == null) startWorkerThread();
        worker.post(new com.applovin.exoplayer2.b.c0_2(key, value, 2));
        flushEdits();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean2(context, key, defValue);
    }

    public static long getLong(long defValue, String key, Context context) {
        return getLong2(defValue, key, context);
    }

    public static void setLong(long value, String key, Context context) {
        putLong(value, key, context);
    }
}
