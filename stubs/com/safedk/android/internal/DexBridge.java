// Stand-in for SafeDK's start hook (not available here): SafeDK does no monitoring here, so the
// hook only logs that the application is starting.
package com.safedk.android.internal;

import android.app.Application;

import com.safedk.android.utils.Logger;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
        Logger.d("DexBridge|app onCreate: " + application.getClass().getName());
    }
}
