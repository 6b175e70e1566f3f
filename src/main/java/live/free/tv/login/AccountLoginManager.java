package live.free.tv.login;

import androidx.annotation.Nullable;

/**
 * Reading the login kept in the device account (see FastPassLogin).
 */
public final class AccountLoginManager {
    /**
     * Receives the account's login, or null when the device holds none.
     */
    public interface UserDataCallback {
        void onAccountResult(@Nullable AccountUserData accountUserData);
    }
}
