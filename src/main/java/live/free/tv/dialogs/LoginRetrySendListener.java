/*
 * Handles the send button of the login retry dialog. A valid email triggers a verification request
 * with code 9, is stored in AppSettings and is logged as a retryDialog send event; otherwise only
 * the error label is shown.
 */
package live.free.tv.dialogs;

import android.view.View;
import android.widget.TextView;

import app.login.AuthLogger;
import app.ads.tracking.Analytics;

import config.AppSettings;

import live.free.tv.utils.TvUtils;

public final class LoginRetrySendListener implements View.OnClickListener {
    public final LoginRetryDialog dialog;

    public LoginRetrySendListener(LoginRetryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String email = android.support.v4.media.session.e_2.d(this.dialog.mInputEmailEditText);
        if (TvUtils.isValidEmail(email)) {
            AuthLogger authLogger = AuthLogger.getInstance(this.dialog.context);
            // Verification is requested before the email is stored, so AppSettings.email is set
            // even if the request later fails.
            authLogger.requestEmailVerify(9, email);

            AppSettings.email = email;
            Analytics.postEventWithThreeStrings(this.dialog.context, "banner", "retryDialog", "send");

            TextView errorTextView = this.dialog.mErrorTextView;
            // The error label is hidden only on a valid send; the dialog itself is not dismissed
            // here.
            errorTextView.setVisibility(View.GONE);
        } else {
            // An invalid email sends nothing and leaves AppSettings.email unchanged.
            TextView errorTextView = this.dialog.mErrorTextView;
            errorTextView.setVisibility(View.VISIBLE);
        }
    }
}
