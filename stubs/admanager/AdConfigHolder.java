// Stand-in for the ad-measurement SDK (not available here): holds the application context for the SDK settings.
package admanager;

import android.content.Context;

public class AdConfigHolder {
    public static final AdConfigHolder instance = new AdConfigHolder();

    public Context context;
}
