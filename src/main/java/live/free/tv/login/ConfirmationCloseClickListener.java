/*
 * Handles the close control on the verification page. It logs a close event tagged with the login
 * source, then posts a LoginDismissedEvent on the default EventBus.
 */
package live.free.tv.login;

import android.view.View;

import events.LoginDismissedEvent;

import app.ads.tracking.Analytics;

import org.greenrobot.eventbus.EventBus;

public final class ConfirmationCloseClickListener implements View.OnClickListener {
    public final LoginConfirmationFragment fragment;

    public ConfirmationCloseClickListener(LoginConfirmationFragment loginConfirmationFragment) {
        this.fragment = loginConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        if (LoginActivity.loginSource.equals("personalSettings")) {
            Analytics.postEventWithThreeStrings(this.fragment.activity, "settings", "verification", "close");
        } else if (LoginActivity.loginSource.equals("random")) {
            Analytics.postEventWithThreeStrings(this.fragment.activity, "random", "verification", "close");
        } else {
            Analytics.postEventWithThreeStrings(this.fragment.activity, "onboarding", "verification", "close");
        }
        // Closing is left to whichever subscribers handle LoginDismissedEvent. This listener
        // neither navigates nor touches the view model.
        EventBus.getDefault().post(new LoginDismissedEvent());
    }
}
