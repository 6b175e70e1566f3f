package app.fennetia.sdk.results;

/**
 * Reply of user/set_basic_information: the nickname as the server stored it.
 */
public class ProfileResult {
    public String result;
    public String nickname;
}
