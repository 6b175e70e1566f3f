/*
 * Holds an activity and the dialog it showed. On dismissal it passes both, plus the
 * DialogInterface that was dismissed, to a static BaseActivity handler chosen by type.
 */
package app.draritra.vlive.ui;

import android.app.Dialog;
import android.content.DialogInterface;

public final class BaseActivityDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final BaseActivity activity;
    public final Dialog dialog;

    /**
     * The constructor takes the type last, unlike the type-first listeners in this package.
     */
    public BaseActivityDismissListener(final BaseActivity activity, final Dialog dialog, final int type) {
        this.type = type;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Dispatch to either BaseActivity.onPromptDismiss or BaseActivity.onNoticeDismiss depending on type
        switch (type) {
            case 0:
                BaseActivity.onPromptDismiss(activity, this.dialog, dialog);
                break;
            // Every type other than 0 takes this branch, not just 1.
            default:
                BaseActivity.onNoticeDismiss(activity, this.dialog, dialog);
                break;
        }
    }
}
