/*
 * Routes a view click to one of three static handlers chosen by the integer kind, casting the
 * stored target and argument to the types each handler expects. Kind 0 goes to the seat
 * application adapter's secondary action, kind 1 to the profile fragment's dialog action, and
 * every other value to its user-id click handler.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.app.Dialog;
import android.view.View;

import app.draritra.vlive.protocol.model.model.DialogInfo;

public final class DispatchClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object arg;

    public DispatchClickListener(int kind, Object target, Object arg) {
        super();
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                SeatApplicationDialogFragment.SeatApplicationAdapter.onSecondaryActionClick((SeatApplicationDialogFragment.SeatApplicationAdapter) this.target, ((DialogInfo) this.arg), v);
                return;
            case 1:
                UserProfileDialogFragment.onDialogActionClick((UserProfileDialogFragment) this.target, ((Dialog) this.arg), v);
                return;
            default:
                // Any kind other than 0 or 1 lands here, so arg must then be a String or the cast
                // throws ClassCastException.
                UserProfileDialogFragment.onUserIdClick((UserProfileDialogFragment) this.target, ((String) this.arg), v);
                return;
        }
    }
}
