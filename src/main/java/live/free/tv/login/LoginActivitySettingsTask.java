/*
 * Runs for a LoginActivity, keyed by type. Type 0 shows the verification-failure dialog tagged
 * settings. Every other value, including negative or unknown ones, falls through to openOnboarding
 * on the activity.
 */
package live.free.tv.login;

import ui.listeners.DialogFactory;

public final class LoginActivitySettingsTask implements Runnable {
    public final int type;
    public final LoginActivity activity;

    public LoginActivitySettingsTask(LoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                DialogFactory.showVerificationFailDialog(activity,
                        "settings").show();
                break;
            }
            default: {
                activity.openOnboarding();
                break;
            }
        }
    }
}
