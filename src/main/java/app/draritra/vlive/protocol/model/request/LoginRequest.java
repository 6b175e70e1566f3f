/*
 * Carries user id and device id; the token stays null, since login is what returns one.
 */
package app.draritra.vlive.protocol.model.request;

/**
 * Body of login (3).
 */
public class LoginRequest extends Request {
    public String userId;
    public String deviceId;

    public LoginRequest(String userId, String deviceId) {
        this.userId = userId;
        this.deviceId = deviceId;
    }
}
