/*
 * Runs as a dialog callback for a LoginActivity. Type 0 shows the email-failure dialog tagged
 * onboarding. Any other type calls openOnboarding, which is the path type 1 from
 * LoginActivityDialogTask takes.
 */
package live.free.tv.login;

import ui.listeners.DialogFactory;

// Onboarding 訊息發送失敗
public final class LoginActivityOnboardingTask implements Runnable {
    public final int type;
    public final LoginActivity activity;

    public LoginActivityOnboardingTask(LoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                DialogFactory.showEmailFailDialog(activity,
                        "onboarding").show();
                break;
            }
            default: {
                activity.openOnboarding();
                break;
            }
        }
    }
}
