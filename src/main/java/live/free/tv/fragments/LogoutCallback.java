/*
 * Handles the result of the logout sync that LogoutClickListener starts, and reaches the fragment
 * and the saved credentials through that listener. refreshAfterLogout hides the spinner and
 * redraws the nickname and login/logout rows. onLogoutFailed shows an error toast and restores the
 * credentials.
 */
package live.free.tv.fragments;

import android.view.View;

import api.ApiClient;

import app.ads.tracking.UserSettings;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class LogoutCallback implements ApiClient.ApiListener {
    public final LogoutClickListener this$1;

    public static void refreshAfterLogout(LogoutCallback callback) {
        LogoutClickListener fc_rai = callback.this$1;
        fc_rai.personalFragment.mLogoutPb.setVisibility(View.GONE);
        PersonalFragment fragment = fc_rai.personalFragment;
        fragment.updateNicknameLayout();
        fragment.updateLoginLogoutSection();
    }

    public final void onLogoutFailed() {
        LogoutClickListener fc_rai = this.this$1;
        String email = fc_rai.email;
        PersonalFragment fragment = fc_rai.personalFragment;
        TvUtils.showToast(0, fragment.activity.getString(R.string.logout_fail_personal_settings));
        // Writes back the login id and email captured when the logout row was set up, because
        // onClick had already blanked both.
        UserSettings.setLoginId(fragment.activity, fc_rai.loginMbId);
        UserSettings.setEmail(fragment.activity, fc_rai.email);
    }

    public LogoutCallback(LogoutClickListener fc) {
        this.this$1 = fc;
    }
}
