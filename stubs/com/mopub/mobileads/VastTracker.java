// Stand-in for the MoPub SDK (not available here): one VAST tracking event. No video ad plays
// here, so trackers are only built, never fired.
package com.mopub.mobileads;

import java.io.Serializable;

public class VastTracker implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String content;
    public final MessageType messageType;
    public final boolean isRepeatable;

    public VastTracker(String content, MessageType messageType, boolean isRepeatable) {
        this.content = content;
        this.messageType = messageType;
        this.isRepeatable = isRepeatable;
    }
}
