package app.draritra.vlive.protocol.model.response;

import app.draritra.vlive.protocol.model.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to audienceList (request 104): one page of a room's audience. An empty nextPageId means
 * there is no further page.
 */
public class AudienceListResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String roomId;
        public List<User> list = new ArrayList<>();
        public String nextPageId;
    }
}
