// Stand-in for the ad-measurement SDK (not available here): the one manager that holds the session loader.
package admanager;

import adloader.AdSessionLoader;

public class AdSessionManager {
    private static final AdSessionManager INSTANCE = new AdSessionManager();

    // Set at initialize time.
    public AdSessionLoader loader;

    public static AdSessionManager getInstance() {
        return INSTANCE;
    }
}
