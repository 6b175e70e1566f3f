/*
 * Routes a dialog cancel to one of two actions chosen by kind. Kind 0 hands the dialog to
 * WebViewDialog's cancel handler, and any other kind treats target as a Context and reloads tab
 * pages only when the profile-changed flag is set.
 */
package app.draritra.vlive.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import api.ApiClient;

import app.tasks2.AppFlags;

public final class CancelDispatcher implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                WebViewDialog.handleCancel((WebViewDialog) this.target, dialog);
                return;
            default:
                Context context = (Context) this.target;
                if (!AppFlags.userProfileChanged) {
                    return;
                }
                // The flag is cleared before the reload, so repeated cancels fetch only once per
                // change.
                AppFlags.userProfileChanged = false;
                ApiClient.getTabPages(context);
                return;
        }
    }

    public CancelDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
