package live.free.tv.dialogs;

import android.widget.TextView;

import ui.listeners.VerificationDialog;

import butterknife.BindView;

/**
 * Holds three bound views and no behaviour of its own.
 */
public class PrivacyDisclaimerDialog extends VerificationDialog {
    @BindView TextView mTitleTextView;
    @BindView TextView mPositiveTextView;
    @BindView TextView mNegativeTextView;

    static public final int PLACEHOLDER_CODE = 0;

    public PrivacyDisclaimerDialog() {
        super(null, null);
        // Construction always fails
        throw new NullPointerException();
    }
}
