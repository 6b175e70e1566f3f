/*
 * Handles two buttons on a dialog. Kind 0 cancels the dialog and opens the device's system
 * settings screen. Any other kind cancels it, logs a FAQ reaction and shows the FAQ dialog.
 */
package ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.safedk.android.utils.Logger;

import java.util.HashMap;

import app.ads.tracking.Analytics;

public final class SettingsFaqClickListener implements View.OnClickListener {
    // 0: open system settings, otherwise: show the FAQ dialog.
    public final int kind;
    public final VerificationDialog dialog;
    public final Context context;

    public SettingsFaqClickListener(VerificationDialog dialog, Context context, int i) {
        this.kind = i;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Context context = this.context;
        Dialog dialog = this.dialog;
        switch (i) {
            case 0:
                dialog.cancel();
                // This action string opens the top-level system settings screen, started from the
                // stored context.
                Intent intent2 = new Intent("android.settings.SETTINGS");
                startActivityIfNotNull(context, intent2);
                return;
            default:
                dialog.cancel();
                // Logged as reaction "faq" under the feedbackOrFaqReaction event before the FAQ
                // dialog is shown.
                HashMap<String, Object> params = new HashMap<>();
                params.put("reaction", "faq");
                Analytics.postMappedEvent(context, "feedbackOrFaqReaction", params);
                DialogFactory.getFaqDialog(context).show();
                return;
        }
    }

    /**
     * Writes a debug log line, then starts the intent unless it is null.
     */
    public static void startActivityIfNotNull(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
