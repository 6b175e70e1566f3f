/*
 * Handles the pick-account control on the email input page. It asks the fragment to show its hint
 * picker, then logs an input/pickAccount event tagged with the login source.
 */
package live.free.tv.login;

import android.view.View;

import app.ads.tracking.Analytics;

public final class PickAccountClickListener implements View.OnClickListener {
    public final LoginEmailFragment fragment;

    public PickAccountClickListener(LoginEmailFragment loginEmailFragment) {
        this.fragment = loginEmailFragment;
    }

    @Override
    public final void onClick(View view) {
        // The picker is requested before the event is logged. If showHintPicker throws, no event
        // is sent.
        this.fragment.showHintPicker();
        if (LoginActivity.loginSource.equals("personalSettings")) {
            Analytics.postEventWithThreeStrings(this.fragment.context, "settings", "input", "pickAccount");
        } else if (LoginActivity.loginSource.equals("random")) {
            Analytics.postEventWithThreeStrings(this.fragment.context, "random", "input", "pickAccount");
        } else {
            Analytics.postEventWithThreeStrings(this.fragment.context, "onboarding", "input", "pickAccount");
        }
    }
}
