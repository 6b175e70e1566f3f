// Stand-in for the AppLovin SDK's activity lifecycle helper (not available here). Only the
// callback the app's g_2 implements is declared.
package com.applovin.impl.sdk.utils;

import android.app.Activity;

public final class b_2 {

    // Told when the awaited activity has been created.
    public interface a_2 {
        void onActivityCreated(Activity activity);
    }
}
