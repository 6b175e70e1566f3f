/*
 * Defers one of three profile actions: kind 0 refreshes the profile, kind 1 refreshes the follow
 * state, and any other kind dismisses it. Each goes through a static method of
 * UserProfileDialogFragment on the stored fragment.
 */
package app.draritra.vlive.ui.dialogs.fragments;

public final class UserProfileRunnable implements Runnable {

    public final int kind;
    public final UserProfileDialogFragment fragment;


    public UserProfileRunnable(UserProfileDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                UserProfileDialogFragment.refreshProfile(this.fragment);
                return;
            case 1:
                UserProfileDialogFragment.refreshFollowState(this.fragment);
                return;
            default:
                UserProfileDialogFragment.dismissProfile(this.fragment);
                return;
        }
    }
}
