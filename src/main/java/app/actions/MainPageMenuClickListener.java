/*
 * Handles clicks on MainPage menu items, and the action code picks one step. It can open the
 * landing page, show the new-email field with the keyboard, clear state, show the current page
 * again, or click the instruction button for any other code.
 */
package app.actions;

import android.view.View;

import app.ads.tracking.Analytics;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

public final class MainPageMenuClickListener implements View.OnClickListener
{
    public final int action;
    public final MainPage mainPage;

    public MainPageMenuClickListener(final MainPage mainPage, final int action) {
        this.action = action;
        this.mainPage = mainPage;
    }

    @Override
    public final void onClick(final View view) {
        switch (action)
        {
            case 0:
            {
                Analytics.postActivityScreen(mainPage.activity, "belroVia");
                mainPage.showLandingPage();
                break;
            }
            case 1:
            {
                // Hides the coupon badge text and moves focus and the
                // keyboard to the new-email field.
                mainPage.couponBadgeText.setVisibility(View.GONE);
                mainPage.newEmailInput.setVisibility(View.VISIBLE);
                mainPage.newEmailInput.requestFocus();
                TvUtils.showKeyboard(mainPage.activity, mainPage.newEmailInput);
                break;
            }
            case 2:
            {
                mainPage.clearFenneTiaState();
                break;
            }

            case 3:
            {
                // Shows the page that is already current again, passing true as showPage's second
                // argument.
                mainPage.showPage(mainPage.currentPage, true);
                break;
            }
            // Every code above 3 or below 0 clicks the instruction button.
            default:
            {
                mainPage.instructionActionButton.performClick();
                break;
            }
        }
    }
}
