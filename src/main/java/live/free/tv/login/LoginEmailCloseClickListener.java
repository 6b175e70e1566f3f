/*
 * Handles the close control on the email input page. It logs an input/close event whose first tag
 * comes from the login source, then posts a LoginDismissedEvent on the default EventBus.
 */
package live.free.tv.login;

import android.view.View;

import events.LoginDismissedEvent;

import app.ads.tracking.Analytics;

import org.greenrobot.eventbus.EventBus;

public final class LoginEmailCloseClickListener implements View.OnClickListener {
    public final LoginEmailFragment fragment;

    public LoginEmailCloseClickListener(LoginEmailFragment loginEmailFragment) {
        this.fragment = loginEmailFragment;
    }

    @Override
    public final void onClick(View view) {
        // This listener logs with the fragment's context field, whereas the verification listeners
        // use its activity. Any source other than personalSettings or random is reported as
        // onboarding.
        if (LoginActivity.loginSource.equals("personalSettings")) {
            Analytics.postEventWithThreeStrings(this.fragment.context, "settings", "input", "close");
        } else if (LoginActivity.loginSource.equals("random")) {
            Analytics.postEventWithThreeStrings(this.fragment.context, "random", "input", "close");
        } else {
            Analytics.postEventWithThreeStrings(this.fragment.context, "onboarding", "input", "close");
        }
        EventBus.getDefault().post(new LoginDismissedEvent());
    }
}
