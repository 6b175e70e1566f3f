package app.draritra.vlive.protocol.model.response;

import app.draritra.vlive.protocol.model.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply with the host feed; each entry is handed to the feed list as a Feed.
 */
public class FeedListResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public List<Feed> list = new ArrayList<>();
    }

    /**
     * One live room in the feed: its id, its name and the host who runs it.
     */
    public static class Feed {
        public String roomId;
        public String name;
        public User host;
    }
}
