package app.draritra.vlive.protocol.model.response;

/**
 * Reply with the host feed; each entry is handed to the feed list as a Feed.
 */
public class FeedListResponse extends BaseResponse {
    public static class Feed {
    }
}
