/*
 * Handles an account lookup result. If the result has both an email and an mbId, it copies the
 * email, mbId and identity token into the static AppSettings fields and passes the finish step to
 * AuthLogger.lookUpUser. Otherwise it runs the finish step at once. The constructor takes a
 * LoginStartRunnable, so here the finish step opens LoginActivity.
 */
package app.actions;

import androidx.annotation.Nullable;

import app.login.AuthLogger;

import config.AppSettings;

import live.free.tv.InitActivity;
import live.free.tv.login.AccountLoginManager;
import live.free.tv.login.AccountUserData;

public final class AccountLoginCallbackA implements AccountLoginManager.UserDataCallback
{
    public final InitActivity activity;
    public final Runnable onLoginFinished;

    @Override
    public final void onAccountResult(@Nullable final AccountUserData accountUserData) {
        final Runnable onLoginFinished = this.onLoginFinished;
        // Nothing is stored for a null result or one missing the email or the mbId. The identity
        // token is not checked and may be copied as null.
        if (accountUserData != null && accountUserData.getEmail() != null && accountUserData.getMbId() != null) {
            AppSettings.email = accountUserData.getEmail();
            AppSettings.mbId = accountUserData.getMbId();
            AppSettings.identityToken = accountUserData.getIdentityToken();
            AuthLogger.getInstance(this.activity.activity).lookUpUser(AppSettings.email, AppSettings.mbId, onLoginFinished);
            return;
        }
        onLoginFinished.run();
    }

    public AccountLoginCallbackA(final InitActivity activity, final LoginStartRunnable onLoginFinished) {
        this.activity = activity;
        this.onLoginFinished = onLoginFinished;
    }
}
