/*
 * Opens the page's input screen, logs the event, and after one second taps either the coupon badge
 * or the title view for the user, depending on whether this is the first launch.
 */
package app.actions;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

import live.free.tv.MainPage;

import app.ads.tracking.Analytics;

public final class TimedInputBlockClickListener implements View.OnClickListener {
    public final MainPage mainPage;

    public TimedInputBlockClickListener(MainPage mainPage) {
        this.mainPage = mainPage;
    }

    public final void onClick(View view) {
        Handler handler = MainPage.mainHandler;
        MainPage mainPage = this.mainPage;
        mainPage.showPage("input", true);
        Analytics.postEventWithThreeStrings(mainPage.activity, "inAppBlock", "input", "input");
        // A one-second timer with a one-second interval serves as a delay; onTick does nothing and
        // only onFinish acts.
        new CountDownTimer(1000L, 1000L) {
            @Override
            public final void onFinish() {
                MainPage page = TimedInputBlockClickListener.this.mainPage;
                // On first launch only the coupon badge is clicked; the title view is not tried
                // even when the badge is null.
                if (page.isFirstLaunch) {
                    View badgeView = page.couponBadgeText;
                    if (badgeView != null) {
                        badgeView.performClick();
                        return;
                    }
                    return;
                }
                // A view that is not created yet is skipped, so the delayed tap does nothing.
                View titleView = page.titleTextView;
                if (titleView != null) {
                    titleView.performClick();
                }
            }

            @Override
            public final void onTick(long millisUntilFinished) {
            }
        }.start();
    }
}
