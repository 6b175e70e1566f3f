/*
 * Handles clicks on several MainPage buttons, and the action code given at construction picks the
 * behavior. Codes 0 and 1 open the search and coupon tabs. Codes 2 and 3 check an email address
 * and request verification. Code 4 ends playback, code 5 clicks the instruction button, and any
 * other code long-clicks it.
 */
package app.actions;

import android.view.View;

import app.login.AuthLogger;

import config.AppSettings;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

public final class MainPageButtonClickListener implements View.OnClickListener
{
    public final int action;
    public final MainPage mainPage;

    public MainPageButtonClickListener(final MainPage mainPage, final int action) {
        this.action = action;
        this.mainPage = mainPage;
    }

    @Override
    public final void onClick(final View view) {
        switch (action)
        {
            case 0:
            {
                Analytics.postActivityScreen(mainPage.activity, "search");
                mainPage.showFragment(mainPage.channelListState.tabFragment, true);
                break;
            }
            case 1:
            {
                Analytics.postActivityScreen(mainPage.activity, "coupon");
                // When allowRefresh is false, only the screen event is sent and the coupon tab
                // stays closed.
                if (mainPage.allowRefresh)
                {
                    mainPage.showFragment(mainPage.personalTab.tabFragment, true);
                    // Saved in whole seconds, so 12345678 ms is stored as 12345.
                    final long n = System.currentTimeMillis() / 1000L;
                    final MainPage activity = mainPage.activity;
                    final HashMap<String, Double> doubleCache = UserSettings.doubleCache;
                    SettingsCache.putLong(n, "firstTimeSwitchCoupon", activity);
                    mainPage.updateCouponBadge();
                    break;
                }
                break;
            }
            case 2:
            {
                final String d = android.support.v4.media.session.e_2.d(mainPage.commentInput);
                // With a valid address it shows progress, hides the icon, requests verification
                // with 2 and keeps the address. An invalid one only makes badgeTextView visible.
                if (TvUtils.isValidEmail(d))
                {
                    mainPage.loadingBar2.setVisibility(View.VISIBLE);
                    mainPage.quaternaryImage.setVisibility(View.GONE);
                    AuthLogger.getInstance(mainPage.activity).requestEmailVerify(2, d);
                    AppSettings.email = d;
                    Analytics.postEventWithThreeStrings(mainPage.activity, "inAppBlock", "retry", "send");
                    break;
                }
                mainPage.badgeTextView.setVisibility(View.VISIBLE);
                break;
            }
            case 3:
            {
                final String d2 = android.support.v4.media.session.e_2.d(mainPage.inputEditText);
                // Same steps as action 2, for the input form, with request type 1. An invalid
                // address shows the error text instead.
                if (TvUtils.isValidEmail(d2))
                {
                    mainPage.emailSendProgress.setVisibility(View.VISIBLE);
                    mainPage.emailSendIcon.setVisibility(View.GONE);
                    AuthLogger.getInstance(mainPage.activity).requestEmailVerify(1, d2);
                    AppSettings.email = d2;
                    Analytics.postEventWithThreeStrings(mainPage.activity, "inAppBlock", "input", "send");
                    break;
                }
                mainPage.emailErrorText.setVisibility(View.VISIBLE);
                break;
            }
            case 4:
            {
                mainPage.handlePlaybackFinished();
                break;
            }
            case 5:
            {
                mainPage.instructionActionButton.performClick();
                break;
            }
            // Any code other than 0 to 5, such as 6 or -1, lands here.
            default:
            {
                mainPage.instructionActionButton.performLongClick();
                break;
            }
        }
    }
}
