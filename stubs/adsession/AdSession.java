// Stand-in for the ad-measurement SDK (not available here): a session that never starts measuring, so it is neither started nor finished.
package adsession;

import java.util.UUID;

public class AdSession {
    public final String id = UUID.randomUUID().toString();
    public final CreativeData creativeData;
    public boolean started;
    public boolean finished;

    public AdSession(CreativeType creativeType) {
        this.creativeData = new CreativeData(creativeType);
    }

    // What the session measures.
    public static class CreativeData {
        public final CreativeType creativeType;

        public CreativeData(CreativeType creativeType) {
            this.creativeType = creativeType;
        }
    }
}
