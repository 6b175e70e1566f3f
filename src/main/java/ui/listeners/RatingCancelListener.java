/*
 * On dialog cancel, reloads the tab pages if the shared userProfileChanged flag is set.
 */
package ui.listeners;

import api.ApiClient;

public final class RatingCancelListener implements android.content.DialogInterface.OnCancelListener {
    public final android.content.Context context;

    public RatingCancelListener(android.content.Context context) {
        this.context = context;
    }

    @Override
    public final void onCancel(android.content.DialogInterface dialog) {
        if (app.tasks2.AppFlags.userProfileChanged) {
            // The flag is cleared before the reload, so later cancels do not reload again until
            // something sets the flag anew.
            app.tasks2.AppFlags.userProfileChanged = false;
            ApiClient.getTabPages(context);
        }
    }
}
