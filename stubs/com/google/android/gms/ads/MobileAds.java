// Stand-in for Google Mobile Ads (not available here): initialisation completes at once; every
// load then answers "no ad".
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
