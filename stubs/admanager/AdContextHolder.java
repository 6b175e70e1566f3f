// Stand-in for the ad-measurement SDK (not available here): holds the application context for sessions.
package admanager;

import android.content.Context;

public class AdContextHolder {
    public static final AdContextHolder instance = new AdContextHolder();

    public Context context;
}
