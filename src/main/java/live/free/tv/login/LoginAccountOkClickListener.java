/*
 * Handles the fast-pass confirm button. After logging an onboarding/fastpass/ok event, it either
 * starts email verification or posts a sticky LoginConfirmedEvent. Which one depends on whether
 * AppSettings already holds an identity token.
 */
package live.free.tv.login;

import android.view.View;

import app.login.AuthLogger;
import app.ads.tracking.Analytics;

import config.AppSettings;
import events.LoginConfirmedEvent;
import org.greenrobot.eventbus.EventBus;

// Login account 確認
public final class LoginAccountOkClickListener implements View.OnClickListener {
    public final LoginAccountFragment fragment;

    public LoginAccountOkClickListener(LoginAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Analytics.postEventWithThreeStrings(fragment.mContext,
                "onboarding",
                "fastpass",
                "ok");

        String pendingToken = AppSettings.identityToken;
        // A null or empty token starts verification for AppSettings.email with request type 4. A
        // stored token skips that step. Sticky posting lets a subscriber that registers after this
        // click still receive the confirmation.
        if (pendingToken == null || pendingToken.isEmpty())
            AuthLogger.getInstance(fragment.mContext).requestEmailVerify(4,
                    AppSettings.email);
        else
            EventBus.getDefault().postSticky(new LoginConfirmedEvent());
    }
}
