package app.draritra.vlive.protocol.model.request;

/**
 * Body of audienceList (104). A null nextPageId asks for the first page; type is the kind of list
 * the caller shows (2 for the seat invitation list).
 */
public class AudienceListRequest extends Request {
    public String roomId;
    public String nextPageId;
    public int type;

    public AudienceListRequest(String token, String roomId, String nextPageId, int type) {
        super(token);
        this.roomId = roomId;
        this.nextPageId = nextPageId;
        this.type = type;
    }
}
