/*
 * Handles the back control on the verification page. It logs a back event tagged with the login
 * source, marks the picked email as shown, posts false to the shared finishedState and navigates
 * to the email fragment.
 */
package live.free.tv.login;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import live.free.tv_jp.R;

import config.AppSettings;

import app.ads.tracking.Analytics;

public final class ConfirmationBackClickListener implements View.OnClickListener {
    public final LoginConfirmationFragment fragment;

    public ConfirmationBackClickListener(LoginConfirmationFragment loginConfirmationFragment) {
        this.fragment = loginConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        // The login source picks the event's first tag. personalSettings becomes settings, random
        // stays random, and any other value falls through to onboarding.
        if (LoginActivity.loginSource.equals("personalSettings")) {
            Analytics.postEventWithThreeStrings(this.fragment.activity, "settings", "verification", "back");
        } else if (LoginActivity.loginSource.equals("random")) {
            Analytics.postEventWithThreeStrings(this.fragment.activity, "random", "verification", "back");
        } else {
            Analytics.postEventWithThreeStrings(this.fragment.activity, "onboarding", "verification", "back");
        }
        AppSettings.pickedEmailShown = true;
        this.fragment.viewModel.finishedState.postValue(Boolean.valueOf(false));
        // Navigation goes through the fragment's NavHostFragment with no arguments or options. The
        // fragment must still sit inside a navigation host when the click arrives.
        NavHostFragment.findNavController(this.fragment).navigate(R.id.loginEmailFragment, null, null);
    }
}
