/*
 * Handles the skip button of the login retry dialog: it hides the keyboard, dismisses the dialog
 * and logs a retryDialog skip event, in that order.
 */
package live.free.tv.dialogs;

import android.view.View;

import app.ads.tracking.Analytics;

import live.free.tv.utils.TvUtils;

public final class LoginRetrySkipListener implements View.OnClickListener {
    public final LoginRetryDialog dialog;

    public LoginRetrySkipListener(LoginRetryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        TvUtils.hideKeyboard(this.dialog.context, this.dialog.mInputEmailEditText);
        this.dialog.dismiss();
        Analytics.postEventWithThreeStrings(this.dialog.context, "banner", "retryDialog", "skip");
    }
}
