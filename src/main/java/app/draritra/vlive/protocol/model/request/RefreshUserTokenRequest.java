package app.draritra.vlive.protocol.model.request;

/**
 * Body of the user token refresh (106).
 */
public class RefreshUserTokenRequest extends Request {
    public RefreshUserTokenRequest(String token) {
        super(token);
    }
}
