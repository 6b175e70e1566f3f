// Stand-in for the ad-measurement SDK (not available here): the screen density and window manager, set at initialize time.
package addisplay;

import android.view.WindowManager;

public class DisplayInfo {
    public static float density;
    public static WindowManager windowManager;
}
