package app.draritra.vlive.protocol.model.response;

/**
 * Reply to the RTC token refresh (request 105); expiresIn is in seconds.
 */
public class RefreshTokenResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String rtcToken;
        public long expiresIn;
    }
}
