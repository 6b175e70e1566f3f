package app.draritra.vlive;

import live.free.tv.fragments.LogoutCallback;

/**
 * Runs one follow-up on the main thread, chosen by kind. Kind 11: the logout sync succeeded, so
 * the personal page hides its spinner and redraws for the cleared account.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11:
                LogoutCallback.refreshAfterLogout((LogoutCallback) target);
                break;
        }
    }
}
