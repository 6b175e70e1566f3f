/*
 * Handles the "skip" button of the fastpass block. It logs the skip, then shows the pickAccount
 * page when the "oldUserPagePickAccount" setting is "enable". Otherwise it shows the input page
 * and, about one second later, clicks a view on the user's behalf.
 */
package app.actions;

import android.os.CountDownTimer;
import android.view.View;

import config.AppSettings;

import app.ads.tracking.Analytics;

import live.free.tv.MainPage;

public final class PickAccountClickListener implements View.OnClickListener
{
    public final MainPage mainPage;
    
    @Override
    public final void onClick(final View view) {
        final MainPage mainPage = this.mainPage;
        Analytics.postEventWithThreeStrings(mainPage.activity, "inAppBlock", "fastpass", "skip");
        // The default value is "pickAccount", not "enable", so when the setting is missing the
        // input page is used.
        if (AppSettings.getSetting(mainPage.activity, "oldUserPagePickAccount", "pickAccount").equals("enable")) {
            mainPage.showPage("pickAccount", true);
        }
        else {
            mainPage.showPage("input", true);
            // With equal total time and interval, the timer only matters for onFinish, which fires
            // once after about 1000 ms.
            new CountDownTimer(1000L, 1000L) {
                @Override
                public void onFinish() {
                    final MainPage mainPage = PickAccountClickListener.this.mainPage;
                    // First launches click the coupon badge text and others click the title view.
                    // The click is skipped if that view is null.
                    if (mainPage.isFirstLaunch) {
                        final View couponBadgeText = mainPage.couponBadgeText;
                        if (couponBadgeText != null) {
                            couponBadgeText.performClick();
                        }
                    }
                    else {
                        final View titleTextView = mainPage.titleTextView;
                        if (titleTextView != null) {
                            titleTextView.performClick();
                        }
                    }
                }
                
                @Override
                public void onTick(final long n) {
                }
            }.start();
        }
    }

    public PickAccountClickListener(final MainPage mainPage) {
        this.mainPage = mainPage;
    }
}
