package app.tracking;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Install attribution, started when getClientSettings has tenjinEnable. The lookup of this
 * install's user runs once per process on its own thread.
 */
public final class Tracker {
    public static Tracker sharedInstance;
    // Also the lock that serializes starts (see TrackerRunnable).
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);

    public final Context context;
    // True once the attribution server answered the user lookup.
    public boolean enabled;

    public Tracker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls after the first start do nothing.
     */
    public void start() {
        if (!initStarted.get() && !initialized.get()) {
            new Thread(new TrackerRunnable(this)).start();
        }
    }

    public final class Initializer {
        public final Context context;

        public Initializer(Context context) {
            this.context = context;
        }

        // Blocking: looks up the install's user by package and platform.
        public void start() {
            HashMap<String, String> params = new HashMap<>();
            params.put("bundle_id", context.getPackageName());
            params.put("platform", "android");
            params.put("os_version", Build.VERSION.RELEASE);
            enabled = HttpHelper.fetchUser(params) != null;
            initialized.set(true);
        }
    }
}
