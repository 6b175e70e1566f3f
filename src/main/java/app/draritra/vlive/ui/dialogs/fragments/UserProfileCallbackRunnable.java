/*
 * Runs one of three UserProfileDialogFragment callbacks chosen by kind: 0 for onProfileUpdated, 1
 * for onProfileRequestFailed, and any other value for onProfileRequestDone.
 */
package app.draritra.vlive.ui.dialogs.fragments;

public final class UserProfileCallbackRunnable implements Runnable {
    public final int kind; public final UserProfileDialogFragment fragment;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                UserProfileDialogFragment.onProfileUpdated(fragment);
                break;
            case 1:
                UserProfileDialogFragment.onProfileRequestFailed(fragment);
                break;
            default:
                UserProfileDialogFragment.onProfileRequestDone(fragment);
        }
    }

    public UserProfileCallbackRunnable(UserProfileDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
