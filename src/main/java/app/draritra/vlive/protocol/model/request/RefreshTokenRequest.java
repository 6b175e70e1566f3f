package app.draritra.vlive.protocol.model.request;

/**
 * Body of the RTC token refresh (105).
 */
public class RefreshTokenRequest extends Request {
    public RefreshTokenRequest(String token) {
        super(token);
    }
}
