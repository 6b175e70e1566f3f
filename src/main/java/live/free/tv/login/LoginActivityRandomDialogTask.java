/*
 * Shows a dialog on a LoginActivity, chosen by type. Type 0 shows the email-failure dialog tagged
 * random. Any other value shows the verification-success dialog tagged onboarding. That dialog's
 * callback is a LoginActivityRandomTask of type 1, which then opens onboarding.
 */
package live.free.tv.login;

import ui.listeners.DialogFactory;

// Random 訊息發送失敗
public final class LoginActivityRandomDialogTask implements Runnable {
    public final int type;
    public final LoginActivity activity;

    public LoginActivityRandomDialogTask(LoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                DialogFactory.showEmailFailDialog(activity,
                        "random").show();
                break;
            }
            default: {
                DialogFactory.showVerificationSuccessDialog(activity,
                        "onboarding",
                        new LoginActivityRandomTask(activity, 1)).show();
                break;
            }
        }
    }
}
