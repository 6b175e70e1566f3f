package live.free.tv.login;

import android.view.View;

import app.login.AuthLogger;
import common.Analytics;

import config.AppSettings;
import events.LoginConfirmedEvent;

// Login account 確認
public final class LoginAccountOkClickListener implements View.OnClickListener {
    public final LoginAccountFragment fragment;

    public LoginAccountOkClickListener(LoginAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Analytics.postEventWithThreeStrings(fragment.context,
                "onboarding",
                "fastpass",
                "ok");

        String pendingToken = AppSettings.pendingToken;
        // A null or empty pending token sends request type 4 with the stored email. Otherwise
        // LoginConfirmedEvent is published with no new request.
        if (pendingToken == null || pendingToken.isEmpty())
            AuthLogger.getInstance(fragment.context).requestEmailVerify(4,
                    AppSettings.email);
        else
            v5.c_2.b().h(new LoginConfirmedEvent());
    }
}
