/*
 * Runs for a LoginActivity, keyed by type. Type 0 shows the verification-failure dialog tagged
 * random, and any other value calls openOnboarding. LoginActivityRandomDialogTask passes type 1,
 * so its success dialog leads straight to onboarding.
 */
package live.free.tv.login;

import ui.listeners.DialogFactory;

public final class LoginActivityRandomTask implements Runnable {
    public final int type;
    public final LoginActivity activity;

    public LoginActivityRandomTask(LoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                DialogFactory.showVerificationFailDialog(activity,
                        "random").show();
                break;
            }
            default: {
                activity.openOnboarding();
                break;
            }
        }
    }
}
