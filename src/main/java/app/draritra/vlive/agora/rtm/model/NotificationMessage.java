package app.draritra.vlive.agora.rtm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A room notification relayed over RTM (parsed from its JSON text): the items posted in the
 * room's public channel.
 */
public class NotificationMessage {
    public String roomId;
    public List<NotificationItem> data = new ArrayList<>();

    public static class NotificationItem {
        // what happened, e.g. a user joined or a seat changed
        public int type;
        public String userId;
        public String userName;
        public String content;
    }
}
