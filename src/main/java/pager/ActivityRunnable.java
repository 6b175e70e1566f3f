package pager;

import live.free.tv.onboarding.OnboardingActivity;

/**
 * Runs a step of the onboarding activity. Kind 0: onboarding has finished, so MainPage opens and
 * onboarding closes. Kind 13: the intro pages are done, so the pages from the settings follow
 * (with none, onboarding ends).
 */
public final class ActivityRunnable implements Runnable {
    public final OnboardingActivity activity;
    public final int kind;

    public ActivityRunnable(OnboardingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 13) {
            activity.addPagesFromSettings();
            return;
        }
        activity.launchMainPage();
        activity.finish();
    }
}
