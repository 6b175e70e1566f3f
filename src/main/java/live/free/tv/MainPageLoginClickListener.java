/*
 * Handles clicks for the login and email-entry views on the main page, with the branch fixed by
 * the kind given at construction. Each branch works only on MainPage fields and static helpers.
 */
package live.free.tv;

import android.view.View;

import app.ads.tracking.Analytics;
import app.login.AuthLogger;
import config.AppSettings;

import live.free.tv.utils.TvUtils;

public final class MainPageLoginClickListener implements View.OnClickListener {

    public final int kind;
    public final MainPage page;

    public MainPageLoginClickListener(MainPage page, int kind) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Same action as kind 0 of MainPageActionClickListener: post the personal screen,
                // then show it.
                Analytics.postActivityScreen(page.activity, "personal");
                page.showPersonal();
                break;
            case 1:
                String email1 = android.support.v4.media.session.e_2.d(page.newEmailInput);
                // An invalid address only shows the error text. Nothing is sent, and
                // AppSettings.email keeps its previous value.
                if (TvUtils.isValidEmail(email1)) {
                    // The loading bar takes the send icon's place while the request is out.
                    page.newEmailLoadingBar.setVisibility(View.VISIBLE);
                    page.newEmailSendIcon.setVisibility(View.GONE);
                    // Request type 1 pairs with the "input" event label. The retry path in
                    // MainPageFenneTiaClickListener uses type 2 with "retry".
                    AuthLogger.getInstance(page.activity).requestEmailVerify(1, email1);
                    AppSettings.email = email1;
                    Analytics.postEventWithThreeStrings(page.activity, "inAppBlock", "input", "send");
                } else {
                    page.emailErrorText.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // The keyboard is hidden from the focused view before the mini view and the login
                // mask are removed.
                TvUtils.hideKeyboard(page.activity, page.getCurrentFocus());
                page.miniView.setVisibility(View.GONE);
                page.mOldUserLoginMaskRelativeLayout.setVisibility(View.GONE);
                break;
            default:
                // Any other kind forwards to the instruction action button's click handler.
                page.instructionActionButton.performClick();
                break;
        }
    }
}
