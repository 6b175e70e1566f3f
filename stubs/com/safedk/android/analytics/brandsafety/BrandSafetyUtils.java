// Stand-in for SafeDK's brand safety checks (not available here): no ad is inspected; the click
// is only logged with the SDK it came from.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

import com.safedk.android.utils.Logger;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
        Logger.d("BrandSafetyUtils|click from " + sdkPackage + ": " + intent);
    }
}
