package app.draritra.vlive;

import app.draritra.vlive.ui.main.MainActivity;

/**
 * UI-thread work posted by DraritraManager. Kind 0 redraws the header avatar after the host's
 * avatar was stored as the local avatar.
 */
public final class DraritraUiRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public DraritraUiRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.setHeaderProfileIcon();
                break;
        }
    }
}
