/*
 * Sets the user-viewing flag in UserSettings each time the attached dialog is shown; nothing here
 * clears the flag.
 */
package ui.listeners;

import android.content.Context;
import android.content.DialogInterface;

import app.ads.tracking.UserSettings;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final Context context;

    public DialogShowListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        UserSettings.setUserViewing(this.context, true);
    }
}
