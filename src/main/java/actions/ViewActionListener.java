package actions;

import android.view.View;

import app.ads.tracking.Analytics;
import live.free.tv.onboarding.OnboardingActivity;
import live.free.tv.onboarding.OnboardingPage;

/**
 * Click listener of the onboarding activity's buttons, chosen by kind. Kind 6: the skip button;
 * the skip is logged and the page is left as by its own action, or onboarding ends on the final
 * page. Kind 9: the action button once enough is selected; the page's action runs. Kind 17: the
 * action button while too little is selected; only an "interestChannels" page may go on.
 */
public final class ViewActionListener implements View.OnClickListener {
    public final int kind;
    public final OnboardingActivity activity;
    public final OnboardingPage page;

    public ViewActionListener(int kind, OnboardingActivity activity, OnboardingPage page) {
        this.kind = kind;
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 9:
                page.onContinue.run();
                break;
            case 17:
                if (page.type.equals("interestChannels")) {
                    page.onContinue.run();
                }
                break;
            default:
                Analytics.postPromptEvent(activity, "skip", "", "onboarding");
                if (activity.isAtFinalPage()) {
                    activity.finishAction.run();
                } else {
                    page.onContinue.run();
                }
                break;
        }
    }
}
