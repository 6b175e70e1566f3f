/*
 * Binds the login retry dialog's title, email field, positive and negative buttons and error label
 * by resource id. Apart from the title, these are the same login_ ids that MiscDialogUnbinder
 * binds for LoginInputDialog. findRequiredViewAsType throws IllegalStateException when an id is
 * missing; unbind does nothing.
 */
package live.free.tv.dialogs;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class LoginRetryDialogUnbinder<T extends LoginRetryDialog> implements Unbinder {
    public LoginRetryDialogUnbinder(Finder finder, Object source, LoginRetryDialog target) {
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.login_retry_title_tv, "field 'mTitleTextView'", TextView.class);
        target.mInputEmailEditText = finder.findRequiredViewAsType(source, R.id.login_edit_email_et, "field 'mInputEmailEditText'", EditText.class);
        target.mPositiveTextView = finder.findRequiredViewAsType(source, R.id.login_positive_tv, "field 'mPositiveTextView'", TextView.class);
        target.mNegativeTextView = finder.findRequiredViewAsType(source, R.id.login_negative_tv, "field 'mNegativeTextView'", TextView.class);
        target.mErrorTextView = finder.findRequiredViewAsType(source, R.id.login_input_error_tv, "field 'mErrorTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
