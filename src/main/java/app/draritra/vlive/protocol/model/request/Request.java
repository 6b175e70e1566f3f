package app.draritra.vlive.protocol.model.request;

/**
 * Body of a live-room request. The public fields are sent as JSON; null fields are left out.
 */
public class Request {
    // the user token that authorises the request
    public String token;

    public Request() {
    }

    public Request(String token) {
        this.token = token;
    }
}
