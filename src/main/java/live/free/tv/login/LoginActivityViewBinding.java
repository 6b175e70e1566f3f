/*
 * Fills the view fields of two screens by looking each one up in the given target through the
 * ButterKnife Finder and casting it to its widget type. One constructor binds the activity's
 * fragment container and its loading text and progress bar. The other binds the retry fragment's
 * fields. The binding keeps no state of its own; the results live only in the target's fields.
 */
package live.free.tv.login;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class LoginActivityViewBinding implements Unbinder {
    /**
     * Must run after the activity's layout is in place, because every lookup here is required. A
     * missing id, or a view of another type, makes findRequiredViewAsType fail with a message
     * naming the field from the description string.
     */
    public LoginActivityViewBinding(Finder viewFinder, Object target, LoginActivity loginActivity) {
        loginActivity.mFragmentContainerView = (FragmentContainerView) viewFinder.findRequiredViewAsType(target, R.id.login_activity_fragment_container, "field 'mFragmentContainerView'", FragmentContainerView.class);
        loginActivity.mLoadingTextView = (TextView) viewFinder.findRequiredViewAsType(target, R.id.login_activity_loading_tv, "field 'mLoadingTextView'", TextView.class);
        loginActivity.mLoadingProgressbar = (ProgressBar) viewFinder.findRequiredViewAsType(target, R.id.login_activity_loading_pb, "field 'mLoadingProgressbar'", ProgressBar.class);
    }

    /**
     * The retry fragment is bound with the login_email ids, so its layout must contain views under
     * those ids. It gets no pick-account views, unlike the email fragment's binding.
     */
    public LoginActivityViewBinding(Finder viewFinder, Object target, LoginRetryFragment loginFragment) {
        loginFragment.mRootView = (ConstraintLayout) viewFinder.findRequiredViewAsType(target, R.id.login_email_rv, "field 'mRootView'", ConstraintLayout.class);
        loginFragment.mTitleTextView = (TextView) viewFinder.findRequiredViewAsType(target, R.id.login_email_title_tv, "field 'mTitleTextView'", TextView.class);
        loginFragment.mNoticeTextView = (TextView) viewFinder.findRequiredViewAsType(target, R.id.login_email_notice_tv, "field 'mNoticeTextView'", TextView.class);
        loginFragment.mEditText = (EditText) viewFinder.findRequiredViewAsType(target, R.id.login_email_et, "field 'mEditText'", EditText.class);
        loginFragment.mErrorTextView = (TextView) viewFinder.findRequiredViewAsType(target, R.id.login_email_error_tv, "field 'mErrorTextView'", TextView.class);
        loginFragment.mSendTextView = (TextView) viewFinder.findRequiredViewAsType(target, R.id.login_email_send_tv, "field 'mSendTextView'", TextView.class);
        loginFragment.mSendRelativeLayout = (RelativeLayout) viewFinder.findRequiredViewAsType(target, R.id.login_email_send_rl, "field 'mSendRelativeLayout'", RelativeLayout.class);
        loginFragment.mLoadingView = (ProgressBar) viewFinder.findRequiredViewAsType(target, R.id.login_email_loading_pb, "field 'mLoadingView'", ProgressBar.class);
        loginFragment.mLoginImageView = (ImageView) viewFinder.findRequiredViewAsType(target, R.id.login_email_logo_iv, "field 'mLoginImageView'", ImageView.class);
        loginFragment.mSendIconImageView = (ImageView) viewFinder.findRequiredViewAsType(target, R.id.login_email_send_iv, "field 'mSendIconImageView'", ImageView.class);
        loginFragment.mIllustrationImageView = (ImageView) viewFinder.findRequiredViewAsType(target, R.id.login_email_illustration_iv, "field 'mIllustrationImageView'", ImageView.class);
        loginFragment.mCloseTextView = (TextView) viewFinder.findRequiredViewAsType(target, R.id.login_email_close_tv, "field 'mCloseTextView'", TextView.class);
    }

    @Override
    public void unbind() {}
}
