/*
 * Runs when the PIN view reports completion. It fills in the verify token and email from cached
 * settings when the in-memory values are empty. It then asks the auth logger to verify the entered
 * PIN and logs a fill event for the verification banner.
 */
package ui.listeners;

import android.util.ArrayMap;

import com.goodiebag.pinview.Pinview;

import live.free.tv.dialogs.LoginVerificationDialog;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;

import config.AppSettings;

import app.login.AuthLogger;

public final class PinCompleteListener implements Pinview.d_2 {
    public final LoginVerificationDialog dialog;

    public PinCompleteListener(LoginVerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(Pinview pinview) {
        String verifyToken = AppSettings.emailVerifyToken;
        // The cached token is only used locally here; unlike the email below,
        // AppSettings.emailVerifyToken is not updated.
        if (verifyToken.isEmpty()) {
            verifyToken = SettingsCache.getString(this.dialog.getContext(), "emailVerifyToken", "");
        }
        if (AppSettings.email.isEmpty()) {
            AppSettings.email = SettingsCache.getString(this.dialog.context, "tempUserEmail", "");
        }
        // Verification uses whichever token was found, and an empty token is still passed on.
        AuthLogger.getInstance(this.dialog.context).verifyEmail(6, pinview.getValue(), verifyToken);

        ArrayMap params = new ArrayMap();
        params.put("from", "banner");
        params.put("page", "verificationDialog");
        params.put("reaction", "fill");

        Analytics.postMapTask(this.dialog.context, params);
    }
}
