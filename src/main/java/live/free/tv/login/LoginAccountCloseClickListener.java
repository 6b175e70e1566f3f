/*
 * Handles taps on the fast-pass close control. It logs an onboarding/fastpass/close analytics
 * event through the fragment's context. It then posts a LoginDismissedEvent on the default
 * EventBus, where any subscriber can handle the dismissal.
 */
package live.free.tv.login;

import android.view.View;

import app.ads.tracking.Analytics;

import events.LoginDismissedEvent;
import org.greenrobot.eventbus.EventBus;

// Login account 快速通行 關閉紐
public final class LoginAccountCloseClickListener implements View.OnClickListener {
    public final LoginAccountFragment fragment;

    public LoginAccountCloseClickListener(LoginAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Analytics.postEventWithThreeStrings(fragment.mContext,
                "onboarding",
                "fastpass",
                "close");
        EventBus.getDefault().post(new LoginDismissedEvent());
    }
}
