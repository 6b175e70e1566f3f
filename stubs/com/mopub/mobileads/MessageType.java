// Stand-in for the MoPub SDK (not available here): what a VAST tracker's content is.
package com.mopub.mobileads;

public enum MessageType {
    TRACKING_URL
}
