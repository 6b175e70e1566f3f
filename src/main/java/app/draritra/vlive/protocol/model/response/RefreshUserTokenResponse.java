package app.draritra.vlive.protocol.model.response;

/**
 * Reply to the user token refresh (request 106): the token that replaces the old one.
 */
public class RefreshUserTokenResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String userToken;
    }
}
