/*
 * Handles the back or exit tap on an onboarding page. Mode 1 logs a prompt click and opens the zip
 * code dialog with the completion callback. Mode 0 either returns to the previous page or runs
 * that callback, then logs a retention event.
 */
package live.free.tv.onboarding;

import android.content.Context;
import android.view.View;

import ui.listeners.DialogFactory;

import app.ads.tracking.Analytics;

public final class BackOrExitClickListener implements View.OnClickListener {
    // 0: go back or finish the onboarding, 1: show the onboarding dialog
    public final int mode;
    public final OnboardingPage owner;
    public final Runnable onDone;
    public final String source;

    /**
     * This two-argument constructor selects mode 0. The three-argument one selects mode 1 and does
     * not keep its variant number.
     */
    public BackOrExitClickListener(OnboardingPage owner, Runnable r) {
        this.mode = 0;
        this.owner = owner;
        this.source = "onboarding";
        this.onDone = r;
    }

    public BackOrExitClickListener(OnboardingPage owner, Runnable r, int variant) {
        this.mode = 1;
        this.owner = owner;
        this.source = "onboarding";
        this.onDone = r;
    }

    @Override
    public void onClick(View v) {
        if (mode != 0) {
            Context context = owner.context;
            Analytics.postPromptEvent(context, "click", "", source);
            DialogFactory.getEditZipCodeDialog(context, source, onDone).show();
            return;
        }

        String action = "default";
        Context context = owner.context;
        String scr = source;
        Runnable done = onDone;

        // The cast assumes the page's context is OnboardingActivity; any other context throws
        // ClassCastException here.
        OnboardingActivity activity = (OnboardingActivity) context;
        if (activity.mViewPager != null) {
            int current = activity.mViewPager.getCurrentItem();
            int next = current - 1;
            // Going back happens only on the last page when the page before it is "ems". Adding
            // the adapter count before the modulo keeps the index non-negative: with 3 pages and
            // current 2, (1 + 3) % 3 = 1.
            if (current == activity.pages.size() - 1
                    && activity.pages.get((next + activity.mViewPager.getAdapter().getCount()) % activity.mViewPager.getAdapter().getCount()).type.equals("ems")) {
                action = "back";
            }
        }
        switch (action) {
            case "default":
            default:
            {
                if (done != null) {
                    done.run();
                }
                break;
            }
            case "back":
            {
                activity.goToPreviousPage();
                break;
            }
        }
        Analytics.postStringTaskThree(context, scr, "retain", "cta");
    }
}
