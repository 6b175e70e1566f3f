/*
 * Runnable that defers one of two MainActivity actions, chosen by the action code given at
 * construction.
 */
package listeners2;

import app.draritra.vlive.ui.main.MainActivity;

public final class MainActivityRunnable implements Runnable {
    
    public final int action;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int currentAction = this.action;
        MainActivity target = this.activity;
        
        // Only 0 refreshes the header icon; every other value, including negative ones, shows the
        // uploading dialog.
        if (currentAction == 0) {
            MainActivity.refreshHeaderIcon(target);
        } else {
            MainActivity.showUploadingDialog(target);
        }
    }
}
