package live.free.tv.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Fast pass: finds the login kept in the app's own device account (written by
 * AccountRecoveryHelper), so a returning user can log in again.
 */
public final class FastPassLogin {
    public interface Callback {
        void onResult(@Nullable AccountUserData userData);
    }

    /**
     * The callback gets the first account of the app's type, with its email and mbId user data and
     * its password as the fast pass token, or null when there is none or it cannot be read.
     */
    public static void start(Context context, Callback callback) {
        AccountUserData userData = null;
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType(AccountRecoveryHelper.ACCOUNT_TYPE);
            if (accounts.length > 0) {
                Account account = accounts[0];
                userData = new AccountUserData(accountManager.getUserData(account, "email"),
                        accountManager.getUserData(account, "mbId"), accountManager.getPassword(account));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        callback.onResult(userData);
    }
}
