/*
 * Runs a UserProfileDialogFragment step chosen by kind: 0 runs the profile task, and any other
 * value finishes it.
 */
package app.draritra.vlive.ui.dialogs.fragments;

public final class UserProfileTaskRunnable implements Runnable {

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                UserProfileDialogFragment.runProfileTask(fragment);
                break;
            default:
                UserProfileDialogFragment.finishProfileTask(fragment);
        }
    }

    public UserProfileTaskRunnable(UserProfileDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final UserProfileDialogFragment fragment; public final int kind;
}
