package app.draritra.vlive.protocol.model.request;

/**
 * Body of createUser (1), editUser (2) and the social disconnect requests (13, 15, 18).
 */
public class UserRequest extends Request {
    public String userId;
    public String name;
    public String avatar;

    public UserRequest(String token) {
        super(token);
    }

    // createUser: no token exists yet
    public UserRequest(String name, String userId, String avatar) {
        this.name = name;
        this.userId = userId;
        this.avatar = avatar;
    }

    public UserRequest(String token, String userId, String name, String avatar) {
        super(token);
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
    }
}
