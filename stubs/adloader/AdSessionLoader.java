// Stand-in for the ad-measurement SDK (not available here): keeps what the sessions would be loaded with.
package adloader;

import admanager.AdSessionManager;
import android.content.Context;
import android.os.Handler;

public class AdSessionLoader {
    public final Handler handler;
    public final Context context;
    // The cache the loader stores its files in.
    public final Object cache;
    public final AdSessionManager manager;

    public AdSessionLoader(Handler handler, Context context, Object cache, AdSessionManager manager) {
        this.handler = handler;
        this.context = context;
        this.cache = cache;
        this.manager = manager;
    }
}
