/*
 * Clickable text in the login verification dialog. It logs a retry event, dismisses the dialog and
 * posts an EmptyEvent on the default EventBus, so subscribed code can react to the retry.
 */
package ui.listeners;

import android.text.style.ClickableSpan;
import android.view.View;

import live.free.tv.dialogs.LoginVerificationDialog;

import app.ads.tracking.Analytics;

import org.greenrobot.eventbus.EventBus;

import events.EmptyEvent;

public final class RetrySpan extends ClickableSpan {
    public final LoginVerificationDialog dialog;

    public RetrySpan(LoginVerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Analytics.postEventWithThreeStrings(this.dialog.context, "banner", "verificationDialog", "retry");
        this.dialog.dismiss();
        // Posted after the dialog is dismissed; the event carries no data.
        EventBus.getDefault().post(new EmptyEvent());
    }
}
