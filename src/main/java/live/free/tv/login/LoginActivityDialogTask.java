/*
 * Shows a dialog on a LoginActivity, chosen by type. Type 0 shows the email-failure dialog tagged
 * settings. Every other value, negatives included, shows the verification-success dialog tagged
 * random. That dialog's callback is a LoginActivityOnboardingTask of type 1, which opens
 * onboarding.
 */
package live.free.tv.login;

import ui.listeners.DialogFactory;

// Settings 訊息發送失敗
public final class LoginActivityDialogTask implements Runnable {
    public final int type;
    public final LoginActivity activity;

    public LoginActivityDialogTask(LoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                DialogFactory.showEmailFailDialog(activity,
                        "settings").show();
                break;
            }
            default: {
                DialogFactory.showVerificationSuccessDialog(activity,
                        "random",
                        new LoginActivityOnboardingTask(activity, 1)).show();
                break;
            }
        }
    }
}
