/*
 * Runs one UserProfileDialogFragment step chosen by kind: 0 shows loading, 1 hides it, and any
 * other value dismisses the fragment.
 */
package app.draritra.vlive.ui.dialogs.fragments;

public final class UserProfileDelayedRunnable implements Runnable {
    public final int kind; public final UserProfileDialogFragment fragment;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                UserProfileDialogFragment.showLoading(fragment);
                break;
            case 1:
                UserProfileDialogFragment.hideLoading(fragment);
                break;
            default:
                UserProfileDialogFragment.dismissSelf(fragment);
        }
    }

    public UserProfileDelayedRunnable(UserProfileDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
