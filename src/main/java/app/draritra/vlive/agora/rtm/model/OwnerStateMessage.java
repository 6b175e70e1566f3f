package app.draritra.vlive.agora.rtm.model;

/**
 * The room owner's state relayed over RTM.
 */
public class OwnerStateMessage {
    public String roomId;
    public OwnerState data;

    public static class OwnerState {
        public String userId;
        // the owner's state code, e.g. present or away
        public int state;
    }
}
