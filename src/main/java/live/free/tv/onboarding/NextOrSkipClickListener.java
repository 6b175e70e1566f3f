/*
 * Handles the continue or skip tap on an onboarding page. Skip mode logs a prompt event, sets the
 * activity's finish message and runs the given callback. Continue mode picks a target: the
 * activity's finishAction on the last page, the next page's onContinue when that page is "ems",
 * otherwise the current page's onContinue. It falls back to the given callback when there is no
 * target, then logs close and retention events.
 */
package live.free.tv.onboarding;

import android.content.Context;
import android.view.View;

import live.free.tv_jp.R;

import app.ads.tracking.Analytics;

public final class NextOrSkipClickListener implements View.OnClickListener {
    // 0: continue to the next page, 1: skip the onboarding
    public final int mode;
    public final OnboardingPage owner;
    public final Runnable next;
    public final String source;

    public NextOrSkipClickListener(OnboardingPage owner, Runnable next) {
        this.mode = 0;
        this.owner = owner;
        this.source = "onboarding";
        this.next = next;
    }

    /**
     * The variant number is not kept; calling this constructor is what selects skip mode.
     */
    public NextOrSkipClickListener(OnboardingPage owner, Runnable next, int variant) {
        this.mode = 1;
        this.owner = owner;
        this.source = "onboarding";
        this.next = next;
    }

    @Override
    public void onClick(View v) {
        if (mode != 0) {
            Context context = owner.context;
            Analytics.postPromptEvent(context, "skip", "", source);
            if (context instanceof OnboardingActivity) {
                ((OnboardingActivity) context).finishMessage = context.getString(R.string.onboarding_customizing_channel_list);
            }
            // next runs without a null check, so this mode needs a non-null callback.
            next.run();
            return;
        }

        Context context = owner.context;
        String scr = source;
        Runnable nxt = next;

        Runnable target;

        OnboardingActivity activity = context instanceof OnboardingActivity ? (OnboardingActivity) context : null;
        if (activity != null && activity.mViewPager != null) {
            int current = activity.mViewPager.getCurrentItem();

            if (current == activity.pages.size() - 1) {
                target = activity.finishAction;
            } else {
                int next = current + 1;
                // For example, with 4 pages and current page 1, next is 2. If page 2 is "ems", its
                // own onContinue runs; otherwise page 1's does.
                OnboardingPage nextPage = activity.pages.get(next % activity.mViewPager.getAdapter().getCount());
                if (nextPage.type.equals("ems")) {
                    target = nextPage.onContinue;
                } else {
                    target = activity.pages.get(current).onContinue;
                }
            }
        } else {
            target = null;
        }

        // A null target, from a missing activity or pager or from a null finishAction, falls back
        // to the constructor's callback.
        if (target != null) {
            target.run();
        } else if (nxt != null) {
            nxt.run();
        }
        Analytics.logCloseEvent(context, scr, "fullscreen");
        Analytics.postStringTaskThree(context, scr, "retain", "close");
    }
}
