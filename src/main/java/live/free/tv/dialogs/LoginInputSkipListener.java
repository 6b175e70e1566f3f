/*
 * Handles the skip button of the login input dialog by hiding the soft keyboard, dismissing the
 * dialog and logging a skip event.
 */
package live.free.tv.dialogs;

import android.view.View;

import app.ads.tracking.Analytics;

import live.free.tv.utils.TvUtils;

public final class LoginInputSkipListener implements View.OnClickListener {
    public final LoginInputDialog dialog;

    public LoginInputSkipListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The keyboard is hidden before dismiss, while the email field is still attached to a
        // showing window.
        TvUtils.hideKeyboard(dialog.context, dialog.mInputEmailEditText);
        dialog.dismiss();
        Analytics.postEventWithThreeStrings(dialog.context, "banner", "inputDialog", "skip");
    }
}
