package live.free.tv.login;

import android.view.View;

import common.Analytics;

import events.LoginDismissedEvent;

// Login account 快速通行 關閉紐
public final class LoginAccountCloseClickListener implements View.OnClickListener {
    public final LoginAccountFragment fragment;

    public LoginAccountCloseClickListener(LoginAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The analytics event is posted before the dismiss event is published.
        Analytics.postEventWithThreeStrings(fragment.context,
                "onboarding",
                "fastpass",
                "close");
        // Publishes LoginDismissedEvent; this listener does not dismiss anything itself.
        v5.c_2.b().e(new LoginDismissedEvent());
    }
}
