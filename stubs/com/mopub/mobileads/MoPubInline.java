// Stand-in for the MoPub SDK (not available here): an inline (banner) ad. None ever loads here;
// the posted step the app runs marks it as given up.
package com.mopub.mobileads;

public class MoPubInline {
    public boolean expired;

    public static void a(MoPubInline inline) {
        inline.expired = true;
    }
}
