package ui.listeners;

import android.content.Context;
import android.content.DialogInterface;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

/**
 * When the scheme dialog goes away, the played minutes so far are kept as
 * "lastSchemeDialogShowTime", from which the next prompt is counted.
 */
public final class SchemeCancelListener implements DialogInterface.OnCancelListener {
    public final Context context;

    public SchemeCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        SettingsCache.putInt(UserSettings.getAccumulatedPlayedMinute(context), context, "lastSchemeDialogShowTime");
    }
}
