// Stand-in for the MoPub SDK (not available here): the controller of a fullscreen ad screen. No
// MoPub ad is shown here, so none is created; the close and click handlers the app routes to it
// end the ad's screen.
package com.mopub.mobileads;

import android.app.Activity;
import android.view.View;

public class FullscreenAdController {
    public final Activity activity;

    public FullscreenAdController(Activity activity) {
        this.activity = activity;
    }

    public void close() {
        activity.finish();
    }

    public static void a(FullscreenAdController controller, View view) {
        controller.close();
    }

    public static void b(FullscreenAdController controller, View view) {
        controller.close();
    }

    public static void c(FullscreenAdController controller, View view) {
        controller.close();
    }

    public static void f(FullscreenAdController controller, View view) {
        controller.close();
    }

    public static void e(FullscreenAdController controller) {
        controller.close();
    }

    public static void h(FullscreenAdController controller) {
        controller.close();
    }
}
