/*
 * Assigns the email input fragment's fourteen view fields by id, casting each to its widget type,
 * in the same pattern as the other bindings. Compared with the retry fragment's binding, it adds
 * the pick-account text and a second progress bar for it.
 */
package live.free.tv.login;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class LoginEmailFragmentBinding<T extends LoginEmailFragment> implements Unbinder {
    /**
     * The fragment must have inflated a layout that carries every login_email id listed here. The
     * lookups run in order and stop with a failure at the first id that is missing or holds
     * another view type, so the fields after it are not assigned.
     */
    public LoginEmailFragmentBinding(Finder viewFinder, Object obj, LoginEmailFragment loginEmailFragment) {
        loginEmailFragment.mRootView = (ConstraintLayout) viewFinder.findRequiredViewAsType(obj, R.id.login_email_rv, "field 'mRootView'", ConstraintLayout.class);
        loginEmailFragment.mTitleTextView = (TextView) viewFinder.findRequiredViewAsType(obj, R.id.login_email_title_tv, "field 'mTitleTextView'", TextView.class);
        loginEmailFragment.mNoticeTextView = (TextView) viewFinder.findRequiredViewAsType(obj, R.id.login_email_notice_tv, "field 'mNoticeTextView'", TextView.class);
        loginEmailFragment.mEditText = (EditText) viewFinder.findRequiredViewAsType(obj, R.id.login_email_et, "field 'mEditText'", EditText.class);
        loginEmailFragment.mErrorTextView = (TextView) viewFinder.findRequiredViewAsType(obj, R.id.login_email_error_tv, "field 'mErrorTextView'", TextView.class);
        loginEmailFragment.mPickAccountTextView = (TextView) viewFinder.findRequiredViewAsType(obj, R.id.login_email_pick_account_tv, "field 'mPickAccountTextView'", TextView.class);
        loginEmailFragment.mSendTextView = (TextView) viewFinder.findRequiredViewAsType(obj, R.id.login_email_send_tv, "field 'mSendTextView'", TextView.class);
        loginEmailFragment.mSendRelativeLayout = (RelativeLayout) viewFinder.findRequiredViewAsType(obj, R.id.login_email_send_rl, "field 'mSendRelativeLayout'", RelativeLayout.class);
        loginEmailFragment.mLoadingView = (ProgressBar) viewFinder.findRequiredViewAsType(obj, R.id.login_email_loading_pb, "field 'mLoadingView'", ProgressBar.class);
        // The two progress bars are separate fields, so either can be shown or hidden without the
        // other.
        loginEmailFragment.mPickAccountLoadingView = (ProgressBar) viewFinder.findRequiredViewAsType(obj, R.id.login_email_pick_account_loading_pb, "field 'mPickAccountLoadingView'", ProgressBar.class);
        loginEmailFragment.mLoginImageView = (ImageView) viewFinder.findRequiredViewAsType(obj, R.id.login_email_logo_iv, "field 'mLoginImageView'", ImageView.class);
        loginEmailFragment.mSendIconImageView = (ImageView) viewFinder.findRequiredViewAsType(obj, R.id.login_email_send_iv, "field 'mSendIconImageView'", ImageView.class);
        loginEmailFragment.mIllustrationImageView = (ImageView) viewFinder.findRequiredViewAsType(obj, R.id.login_email_illustration_iv, "field 'mIllustrationImageView'", ImageView.class);
        loginEmailFragment.mCloseTextView = (TextView) viewFinder.findRequiredViewAsType(obj, R.id.login_email_close_tv, "field 'mCloseTextView'", TextView.class);
    }

    @Override
    public void unbind() {}
}
