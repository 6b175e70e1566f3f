// Stand-in for the MoPub SDK (not available here): a fullscreen ad. None ever loads here; the
// posted step the app runs marks it as given up.
package com.mopub.mobileads;

public class MoPubFullscreen {
    public boolean expired;

    public static void a(MoPubFullscreen fullscreen) {
        fullscreen.expired = true;
    }
}
