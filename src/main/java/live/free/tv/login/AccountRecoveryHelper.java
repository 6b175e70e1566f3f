package live.free.tv.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

/**
 * Keeps the logged-in user as a device account of the app's own type (see the authenticator in
 * res/xml), so the login can be found again later.
 */
public final class AccountRecoveryHelper {
    public static final String ACCOUNT_TYPE = "live.free.tv_jp";

    /**
     * Adds the account for email with email and mbId as its user data. An account that is still
     * there only gets its user data updated.
     */
    public static void recover(Context context, String email, String passPrefix, String mbId) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = new Account(email, ACCOUNT_TYPE);
        Bundle userData = new Bundle();
        userData.putString("email", email);
        userData.putString("mbId", mbId);
        try {
            // The password is the prefix followed by the login id.
            if (!accountManager.addAccountExplicitly(account, passPrefix + mbId, userData)) {
                accountManager.setUserData(account, "email", email);
                accountManager.setUserData(account, "mbId", mbId);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
