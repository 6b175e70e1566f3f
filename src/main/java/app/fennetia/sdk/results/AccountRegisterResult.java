package app.fennetia.sdk.results;

/**
 * Reply of user/register_v4: the new account's credentials and profile, plus the same entry
 * fields as a login.
 */
public class AccountRegisterResult extends AccountLoginResult {
    public String username;
    public String password;
    public String nickname;
    public String avatarPicture;
}
