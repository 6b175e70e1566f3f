package live.free.tv.login;

/**
 * The login kept in the device account: the email, the account id (mbId) and the fast pass token.
 * Any of them may be null when the account does not hold it.
 */
public final class AccountUserData {
    public final String email;
    public final String mbId;
    public final String identityToken;

    public AccountUserData(String email, String mbId, String identityToken) {
        this.email = email;
        this.mbId = mbId;
        this.identityToken = identityToken;
    }

    public String getEmail() {
        return email;
    }

    public String getMbId() {
        return mbId;
    }

    public String getIdentityToken() {
        return identityToken;
    }
}
