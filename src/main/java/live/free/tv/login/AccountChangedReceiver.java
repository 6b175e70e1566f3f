/*
 * Handles the system broadcast for a removed account. When the cached shouldRecoverAccount flag is
 * set and both the stored login email and login id are non-empty, it passes them, with the stored
 * nickname, to AccountRecoveryHelper.recover.
 */
package live.free.tv.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public class AccountChangedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.accounts.action.ACCOUNT_REMOVED".equals(intent.getAction())) {
            // The flag defaults to false; LoginActivity sets it to true when a LoginConfirmedEvent
            // arrives.
            if (SettingsCache.getBoolean(context, "shouldRecoverAccount", false)) {
                String email = UserSettings.getUserEmail(context);
                String mbId = UserSettings.getLoginMBId(context);
                if (!email.isEmpty() && !mbId.isEmpty()) {
                    String passPrefix = UserSettings.getUserNickname(context);
                    AccountRecoveryHelper.recover(context, email, passPrefix, mbId);
                }
            }
        }
    }
}
