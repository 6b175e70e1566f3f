/*
 * Has the same login result handling as AccountLoginCallbackA, but accepts any Runnable as the
 * finish step. If email and mbId are both present, the three account values go into AppSettings
 * and the step goes to lookUpUser. Otherwise the step runs right away.
 */
package app.actions;

import androidx.annotation.Nullable;

import app.login.AuthLogger;

import config.AppSettings;

import live.free.tv.InitActivity;
import live.free.tv.login.AccountLoginManager;
import live.free.tv.login.AccountUserData;

public final class AccountLoginCallbackB implements AccountLoginManager.UserDataCallback
{
    public final InitActivity activity;
    public final Runnable onLoginFinishedB;
    
    @Override
    public final void onAccountResult(@Nullable final AccountUserData accountUserData) {
        final Runnable onLoginFinishedB = this.onLoginFinishedB;
        // The lookup is reached only when both email and mbId are non-null. The identity token is
        // copied even when it is null.
        if (accountUserData != null && accountUserData.getEmail() != null && accountUserData.getMbId() != null) {
            AppSettings.email = accountUserData.getEmail();
            AppSettings.mbId = accountUserData.getMbId();
            AppSettings.identityToken = accountUserData.getIdentityToken();
            AuthLogger.getInstance(this.activity.activity).lookUpUser(AppSettings.email, AppSettings.mbId, onLoginFinishedB);
            return;
        }
        onLoginFinishedB.run();
    }

    public AccountLoginCallbackB(final InitActivity activity, final Runnable onLoginFinishedB) {
        this.activity = activity;
        this.onLoginFinishedB = onLoginFinishedB;
    }
}
