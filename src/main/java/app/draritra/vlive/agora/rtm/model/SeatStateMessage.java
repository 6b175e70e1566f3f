package app.draritra.vlive.agora.rtm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The seats of a room as the owner relays them over RTM: who sits where and whether the seat is
 * muted.
 */
public class SeatStateMessage {
    public String roomId;
    public List<SeatStateInfo> data = new ArrayList<>();

    public static class SeatStateInfo {
        public int seatNo;
        public String userId;
        public String userName;
        // the seat's state code as the server sends it
        public int state;
        public boolean muted;
    }
}
