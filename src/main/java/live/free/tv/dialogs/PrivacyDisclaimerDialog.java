/*
 * Declares a dialog whose title, positive and negative text views are bound by the view-binding
 * library. Its only constructor passes a null context and a null tag to the base dialog.
 */
package live.free.tv.dialogs;

import android.widget.TextView;

import ui.listeners.VerificationDialog;

import butterknife.BindView;

import live.free.tv_jp.R;

public class PrivacyDisclaimerDialog extends VerificationDialog {
    @BindView(R.id.dialog_title_tv) TextView mTitleTextView;
    @BindView(R.id.dialog_positive_tv) TextView mPositiveTextView;
    @BindView(R.id.dialog_negative_tv) TextView mNegativeTextView;

    static public final int PLACEHOLDER_CODE = 0;

    public PrivacyDisclaimerDialog() {
        super(null, null);
        // Construction always fails
        throw new NullPointerException();
    }
}
