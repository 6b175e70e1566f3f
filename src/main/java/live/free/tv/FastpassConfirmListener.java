/*
 * Click handler for the fast-pass confirm button, plus a static helper that hides the login
 * overlay and the old-user login mask. A click always logs an analytics event, then branches on
 * config.AppSettings.identityToken. With a token, it flags account recovery, stores the email and
 * mbId, saves settings, starts the sync calls and posts a runnable to the UI thread. Without one,
 * it requests an email verification and shows the verification page.
 */
package live.free.tv;

import android.view.View;

import java.util.HashMap;

import api.ApiClient;
import app.login.AuthLogger;
import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public final class FastpassConfirmListener implements View.OnClickListener {

    /**
     * Hides the overlay and the old-user login mask.
     */
    public static void hideLoginMask(FastpassConfirmListener listener) {
        MainPage page = listener.page;

        View overlayView = page.overlayView;

        // overlayView may be absent, so it is null-checked. The mask is not null-checked because
        // MainPageBinding binds it as a required view.
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }

        page.mOldUserLoginMaskRelativeLayout.setVisibility(View.GONE);
    }

    public final MainPage page;

    public FastpassConfirmListener(MainPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        MainPage page = this.page;

        Analytics.postEventWithThreeStrings(page.activity, "inAppBlock", "fastpass", "ok");
        // A null token and an empty token both take the verification branch.
        if (config.AppSettings.identityToken != null && !config.AppSettings.identityToken.isEmpty()) {
            MainPage activity = page.activity;
            HashMap<String, Double> doubleCache = UserSettings.doubleCache;

            SettingsCache.putBoolean(activity, "shouldRecoverAccount", true);
            UserSettings.setUserEmail(page.activity, config.AppSettings.email);
            UserSettings.setLoginMBId(page.activity, config.AppSettings.mbId);
            // The save runs after all three writes and before the sync calls below start.
            SettingsCache.save(page.activity, true);

            ApiClient.launchSync(page.activity, true, null);
            ApiClient.syncVideoProgresses(page.activity, true);
            ApiClient.registerEmsContactAfterLogin(page.activity);

            // Posted to the UI thread only after the three ApiClient calls have been started.
            page.runOnUiThread(new androidx.core.app.a_2(this, 8));
        } else {
            // Token missing — request verification
            AuthLogger.getInstance(page.activity)
                      .requestEmailVerify(4, config.AppSettings.email);
            // The verification page is shown right after the verify request; the request's result
            // is not awaited here.
            page.showPage("verification", true);
        }
    }
}
