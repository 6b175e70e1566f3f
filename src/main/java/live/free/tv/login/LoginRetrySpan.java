/*
 * Clickable text span on the verification page. It logs a verification/retry event tagged by login
 * source, then moves the fragment's NavController to the retry fragment.
 */
package live.free.tv.login;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import live.free.tv_jp.R;

import app.ads.tracking.Analytics;

public final class LoginRetrySpan extends ClickableSpan {
    public final LoginConfirmationFragment fragment;

    public LoginRetrySpan(LoginConfirmationFragment loginConfirmationFragment) {
        this.fragment = loginConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        if (LoginActivity.loginSource.equals("personalSettings")) {
            Analytics.postEventWithThreeStrings(this.fragment.activity, "settings", "verification", "retry");
        } else if (LoginActivity.loginSource.equals("random")) {
            Analytics.postEventWithThreeStrings(this.fragment.activity, "random", "verification", "retry");
        } else {
            Analytics.postEventWithThreeStrings(this.fragment.activity, "onboarding", "verification", "retry");
        }
        // findNavController needs the fragment to still be inside a navigation host when the span
        // is clicked. The destination gets no arguments or navigation options.
        NavHostFragment.findNavController(this.fragment).navigate(R.id.loginRetryFragment, null, null);
    }
}
