/*
 * Resolves the verify token and email from memory or the settings cache before the code is handed
 * on. The pin value and token go to AuthLogger.verifyEmail, then true is posted to the shared
 * confirmedState and a map event with reaction fill is logged under the login source.
 */
package live.free.tv.login;

import android.util.ArrayMap;

import android.support.v4.media.session.e_2;

import com.goodiebag.pinview.Pinview;

import app.login.AuthLogger;

import config.AppSettings;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;

/**
 * Runs when the pin is filled. It submits the code, shows the loading indicator (confirmedState) and reports the fill.
 */
public final class PinViewFilledListener implements Pinview.d_2 {
    public final LoginConfirmationFragment fragment;

    public PinViewFilledListener(LoginConfirmationFragment loginConfirmationFragment) {
        this.fragment = loginConfirmationFragment;
    }

    @Override
    public final void a(Pinview pinview) {
        // The in-memory token wins when it is not empty. Otherwise the cached emailVerifyToken is
        // read with an empty-string default, and it is used only for this call, never stored back.
        String token = AppSettings.emailVerifyToken.isEmpty() ? SettingsCache.getString(this.fragment.getContext(), "emailVerifyToken", "") : AppSettings.emailVerifyToken;
        // Unlike the token, the email is written back to AppSettings.email from the cached
        // tempUserEmail. Later readers of that field see the restored value.
        if (AppSettings.email.isEmpty()) {
            AppSettings.email = SettingsCache.getString(this.fragment.activity, "tempUserEmail", "");
        }
        AuthLogger.getInstance(this.fragment.activity).verifyEmail(3, pinview.getValue(), token);
        // Posted only after verifyEmail has been called. postValue delivers the value to observers
        // on the main thread, so this line may run on any thread.
        this.fragment.viewModel.confirmedState.postValue(Boolean.valueOf(true));
        if (LoginActivity.loginSource.equals("personalSettings")) {
            ArrayMap arrayMap = e_2.b("from", "settings", "page", "verification");
            arrayMap.put("reaction", "fill");
            Analytics.postMapTask(this.fragment.activity, arrayMap);
        } else if (LoginActivity.loginSource.equals("random")) {
            ArrayMap arrayMap2 = e_2.b("from", "random", "page", "verification");
            arrayMap2.put("reaction", "fill");
            Analytics.postMapTask(this.fragment.activity, arrayMap2);
        } else {
            ArrayMap arrayMap3 = e_2.b("from", "onboarding", "page", "verification");
            arrayMap3.put("reaction", "fill");
            Analytics.postMapTask(this.fragment.activity, arrayMap3);
        }
    }
}
