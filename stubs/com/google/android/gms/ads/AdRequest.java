// Stand-in for Google Mobile Ads (not available here): an ad request. The stand-in takes no
// targeting, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
