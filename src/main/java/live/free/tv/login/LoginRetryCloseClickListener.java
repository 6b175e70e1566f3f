/*
 * Handles the close control on the retry page. It logs a retry/close event, tagged settings,
 * random or onboarding from the login source, then posts a LoginDismissedEvent on the default
 * EventBus.
 */
package live.free.tv.login;

import android.view.View;

import events.LoginDismissedEvent;

import app.ads.tracking.Analytics;

import org.greenrobot.eventbus.EventBus;

public final class LoginRetryCloseClickListener implements View.OnClickListener {
    public final LoginRetryFragment fragment;

    public LoginRetryCloseClickListener(LoginRetryFragment loginRetryFragment) {
        this.fragment = loginRetryFragment;
    }

    @Override
    public final void onClick(View view) {
        if (LoginActivity.loginSource.equals("personalSettings")) {
            Analytics.postEventWithThreeStrings(this.fragment.context, "settings", "retry", "close");
        } else if (LoginActivity.loginSource.equals("random")) {
            Analytics.postEventWithThreeStrings(this.fragment.context, "random", "retry", "close");
        } else {
            Analytics.postEventWithThreeStrings(this.fragment.context, "onboarding", "retry", "close");
        }
        // The event post is the same as in the other close listeners. Only the page tag retry
        // tells these closes apart in analytics.
        EventBus.getDefault().post(new LoginDismissedEvent());
    }
}
