/*
 * Assigns the verification fragment's nine view fields by id, casting each to its widget type.
 * They run from the root layout and title texts to the pin entry, help, open-email, loading, close
 * and back views. The type parameter T plays no part; the fragment arrives as a plain
 * LoginConfirmationFragment.
 */
package live.free.tv.login;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.goodiebag.pinview.Pinview;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class LoginConfirmationFragmentBinding<T extends LoginConfirmationFragment> implements Unbinder {
    /**
     * obj is the view tree that is searched, and the fragment only receives the results. The
     * lookups run in order and stop at the first id that is missing or mistyped, so the fields
     * after it are not assigned.
     */
    public LoginConfirmationFragmentBinding(Finder viewFinder, Object obj, LoginConfirmationFragment loginConfirmationFragment) {
        loginConfirmationFragment.mRootView = (ConstraintLayout) viewFinder.findRequiredViewAsType(obj, R.id.login_confirmation_rv, "field 'mRootView'", ConstraintLayout.class);
        loginConfirmationFragment.mTitleTextView = (TextView) viewFinder.findRequiredViewAsType(obj, R.id.login_confirmation_title_tv, "field 'mTitleTextView'", TextView.class);
        loginConfirmationFragment.mSubtitleTextView = (TextView) viewFinder.findRequiredViewAsType(obj, R.id.login_confirmation_subtitle_tv, "field 'mSubtitleTextView'", TextView.class);
        loginConfirmationFragment.mPinView = (Pinview) viewFinder.findRequiredViewAsType(obj, R.id.login_confirmation_pinview, "field 'mPinView'", Pinview.class);
        loginConfirmationFragment.mHelpTextView = (TextView) viewFinder.findRequiredViewAsType(obj, R.id.login_confirmation_help_tv, "field 'mHelpTextView'", TextView.class);
        loginConfirmationFragment.mOpenEmailTextView = (TextView) viewFinder.findRequiredViewAsType(obj, R.id.login_confirmation_open_email_tv, "field 'mOpenEmailTextView'", TextView.class);
        loginConfirmationFragment.mLoadingView = (ProgressBar) viewFinder.findRequiredViewAsType(obj, R.id.login_confirmation_loading_pb, "field 'mLoadingView'", ProgressBar.class);
        loginConfirmationFragment.mCloseTextView = (TextView) viewFinder.findRequiredViewAsType(obj, R.id.login_confirmation_close_tv, "field 'mCloseTextView'", TextView.class);
        loginConfirmationFragment.mBackImageView = (ImageView) viewFinder.findRequiredViewAsType(obj, R.id.login_confirmation_back_iv, "field 'mBackImageView'", ImageView.class);
    }

    @Override
    public void unbind() {}
}
