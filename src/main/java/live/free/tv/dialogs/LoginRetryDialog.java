/*
 * Shows the retry step of email login on a MainPage. The constructor inflates its own retry
 * layout, binds it, and sets the title and button texts from AppSettings dialog strings under
 * "retryDialog", using bundled strings whenever a lookup comes back empty. Skip and send go to
 * retry-specific listener objects that receive this dialog. The keyboard is opened for the email
 * field half a second later through showKeyboard.
 */
package live.free.tv.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import config.AppSettings;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public class LoginRetryDialog extends VerificationDialog {
    @BindView(R.id.login_retry_title_tv) TextView mTitleTextView;
    @BindView(R.id.login_edit_email_et) EditText mInputEmailEditText;
    @BindView(R.id.login_negative_tv) TextView mNegativeTextView;
    @BindView(R.id.login_positive_tv) TextView mPositiveTextView;
    @BindView(R.id.login_input_error_tv) TextView mErrorTextView;

    public LoginRetryDialog(MainPage daddy) {
        super(daddy, "verification");

        View v = LayoutInflater.from(daddy).inflate(R.layout.dialog_login_retry, null);
        ButterKnife.bind(this, v);
        setDialogView(v);

        String localizedText;

        localizedText = AppSettings.getDialogString(daddy, "retryDialog", "title");
        // An empty remote title falls back to the bundled retry title, while the send and skip
        // texts share their bundled strings with the input dialog.
        localizedText = localizedText.isEmpty() ? daddy.getString(R.string.old_user_login_retry_title) : localizedText;
        mTitleTextView.setText(localizedText);

        localizedText = AppSettings.getDialogString(daddy, "retryDialog", "positiveMessage");
        localizedText = localizedText.isEmpty() ? daddy.getString(R.string.login_email_fragment_positive_message) : localizedText;
        mPositiveTextView.setText(localizedText);

        localizedText = AppSettings.getDialogString(daddy, "retryDialog", "skipText");
        localizedText = localizedText.isEmpty() ? daddy.getString(R.string.login_skip) : localizedText;
        mNegativeTextView.setText(localizedText);

        mNegativeTextView.setOnClickListener(new LoginRetrySkipListener(this));
        mPositiveTextView.setOnClickListener(new LoginRetrySendListener(this));

        // The 500 ms delay runs the keyboard request on the UI thread through the email field's
        // handler, after the dialog has been set up.
        mInputEmailEditText.postDelayed(() -> showKeyboard(this), 500);
    }

    /**
     * Static helper called from the delayed lambda; it uses the context field inherited from the
     * base dialog.
     */
    public static void showKeyboard(LoginRetryDialog dialog) {
        TvUtils.showKeyboard(dialog.context, dialog.mInputEmailEditText);
    }
}
