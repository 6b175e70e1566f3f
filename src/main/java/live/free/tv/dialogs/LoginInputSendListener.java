/*
 * Handles the send button of the login input dialog: a valid email starts email verification, is
 * stored in AppSettings and is logged as a send event, and an invalid one only reveals the error
 * label. The dialog stays open in both cases.
 */
package live.free.tv.dialogs;

import android.view.View;

import app.login.AuthLogger;
import app.ads.tracking.Analytics;

import config.AppSettings;

import live.free.tv.utils.TvUtils;

public final class LoginInputSendListener implements View.OnClickListener {
    public final LoginInputDialog dialog;

    public LoginInputSendListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String email = android.support.v4.media.session.e_2.d(dialog.mInputEmailEditText);
        if (TvUtils.isValidEmail(email)) {
            // Request code 8 is used here, while the retry dialog's send listener passes 9 for the
            // same call.
            AuthLogger.getInstance(dialog.context).requestEmailVerify(8, email);
            AppSettings.email = email;
            Analytics.postEventWithThreeStrings(dialog.context, "banner", "inputDialog", "send");
            // Hiding the label clears an error left over from an earlier invalid attempt.
            dialog.mErrorTextView.setVisibility(View.GONE);
        } else {
            dialog.mErrorTextView.setVisibility(View.VISIBLE);
        }
    }
}
