/*
 * Opens a mail app from the verification page. A click first posts an analytics map holding the
 * login source, the reaction openMailApp and the emailApp name given at construction, then starts
 * the stored intent from the fragment. The app name and intent are fixed when the listener is
 * built, so each instance launches just the one intent it holds.
 */
package live.free.tv.login;

import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;

import android.support.v4.media.session.e_2;

import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;

import app.ads.tracking.Analytics;

public final class OpenMailAppClickListener implements View.OnClickListener {
    public final String emailApp;
    public final LoginConfirmationFragment fragment;
    public final Intent intent;

    public OpenMailAppClickListener(LoginConfirmationFragment loginConfirmationFragment, String emailApp, Intent intent) {
        this.fragment = loginConfirmationFragment;
        this.emailApp = emailApp;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        // The three branches differ only in the from value: settings, random, or onboarding for
        // any other source.
        if (LoginActivity.loginSource.equals("personalSettings")) {
            ArrayMap arrayMap = e_2.b("from", "settings", "page", "verification");
            arrayMap.put("reaction", "openMailApp");
            arrayMap.put("emailApp", this.emailApp);
            Analytics.postMapTask(this.fragment.activity, arrayMap);
        } else if (LoginActivity.loginSource.equals("random")) {
            ArrayMap arrayMap2 = e_2.b("from", "random", "page", "verification");
            arrayMap2.put("reaction", "openMailApp");
            arrayMap2.put("emailApp", this.emailApp);
            Analytics.postMapTask(this.fragment.activity, arrayMap2);
        } else {
            ArrayMap arrayMap3 = e_2.b("from", "onboarding", "page", "verification");
            arrayMap3.put("reaction", "openMailApp");
            arrayMap3.put("emailApp", this.emailApp);
            Analytics.postMapTask(this.fragment.activity, arrayMap3);
        }
        // Any exception from launching is printed and swallowed, for example when no app can
        // handle the intent. A failed launch therefore does not propagate out of onClick.
        try {
            startActivityLogged(this.fragment, this.intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Logs the call and starts the intent from the fragment, skipping a null intent
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        // The log line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
