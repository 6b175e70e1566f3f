/*
 * Forwards a click to a static handler on UserProfileDialogFragment chosen by kind: 0 calls
 * onActionButtonClick, and any other value calls onMoreButtonClick, each with the fragment and the
 * clicked view.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.view.View;

public final class UserProfileActionClickListener implements View.OnClickListener {
    public final int kind; public final UserProfileDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                UserProfileDialogFragment.onActionButtonClick(fragment, view);
                break;
            default:
                UserProfileDialogFragment.onMoreButtonClick(fragment, view);
        }
    }

    public UserProfileActionClickListener(UserProfileDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
