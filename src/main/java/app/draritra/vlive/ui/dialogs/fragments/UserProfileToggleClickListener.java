/*
 * Routes a toggle click by kind: 0 calls onToggleOnClick, and any other value calls
 * onToggleOffClick on UserProfileDialogFragment, with the clicked view.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.view.View;

public final class UserProfileToggleClickListener implements View.OnClickListener {
    public final UserProfileDialogFragment fragment; public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                UserProfileDialogFragment.onToggleOnClick(fragment, view);
                break;
            default:
                UserProfileDialogFragment.onToggleOffClick(fragment, view);
        }
    }

    public UserProfileToggleClickListener(UserProfileDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }
}
