/*
 * Click handler for the logout row. It first clears the stored session on the device, then starts
 * a sync whose listener is LogoutCallback. It keeps the email and login id that were current when
 * the row was configured, so a failed logout can restore them.
 */
package live.free.tv.fragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import api.ApiClient;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import config.AppSettings;

public final class LogoutClickListener implements View.OnClickListener {
    public final PersonalFragment personalFragment;
    public final String email;
    public final String loginMbId;

    @Override
    public final void onClick(final View view) {
        PersonalFragment fragment = this.personalFragment;
        fragment.mLogoutPb.setVisibility(View.VISIBLE);
        Analytics.postActivityEvent(fragment.activity, "logout");
        // Session data is wiped before the server sync starts, so the app treats the user as
        // logged out at once. LogoutCallback undoes this on failure using the captured fields.
        UserSettings.setEmail(fragment.activity, "");
        UserSettings.setLoginId(fragment.activity, "");
        SettingsCache.setNeedsRefresh(fragment.activity, true);
        FragmentActivity activity = fragment.activity;
        SettingsCache.putString(activity, "inAppBlockLastPage", "");
        SettingsCache.setNeedsRefresh(activity, true);
        UserSettings.setUserToken(fragment.activity, "");
        AppSettings.pendingUrl = "";
        ApiClient.syncVideoProgresses(fragment.activity, false);
        ApiClient.launchSync(fragment.activity, false, new LogoutCallback(this));
    }

    public LogoutClickListener(final PersonalFragment personalFragment, final String email, final String loginMbId) {
        this.personalFragment = personalFragment;
        this.email = email;
        this.loginMbId = loginMbId;
    }
}
