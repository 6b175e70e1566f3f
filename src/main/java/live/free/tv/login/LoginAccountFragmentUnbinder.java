/*
 * Fills and later clears the view fields of a LoginAccountFragment. The constructor looks up each
 * required view by id in the source and writes it into the matching field of the target. unbind
 * sets each of those fields back to null. The binder keeps the target only between these two
 * steps, so unbind is meant to follow construction exactly once.
 */
package live.free.tv.login;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class LoginAccountFragmentUnbinder<T extends LoginAccountFragment> implements Unbinder {
  private T target;

  /**
   * Each lookup passes a field description that ButterKnife uses in its failure message. A
   * required view that is missing from the layout, or is of another type, fails binding here
   * instead of leaving the field null.
   */
  public LoginAccountFragmentUnbinder(final butterknife.internal.Finder finder, final Object source, T target) {
    this.target = target;
    target.mRootView = finder.findRequiredViewAsType(source, R.id.login_account_rv, "field 'mRootView'", ConstraintLayout.class);
    target.mLogoImageView = finder.findRequiredViewAsType(source, R.id.login_account_logo_iv, "field 'mLogoImageView'", ImageView.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.login_account_title_tv, "field 'mTitleTextView'", TextView.class);
    target.mActionTextView = finder.findRequiredViewAsType(source, R.id.login_account_continue_tv, "field 'mActionTextView'", TextView.class);
    target.mSkipTextView = finder.findRequiredViewAsType(source, R.id.login_account_skip_tv, "field 'mSkipTextView'", TextView.class);
    target.mEmailTextView = finder.findRequiredViewAsType(source, R.id.login_account_email_tv, "field 'mEmailTextView'", TextView.class);
    target.mCloseImageView = finder.findRequiredViewAsType(source, R.id.login_account_close_iv, "field 'mCloseImageView'", ImageView.class);
    target.mFromRelativeLayout = finder.findRequiredViewAsType(source, R.id.login_account_from_rl, "field 'mFromRelativeLayout'", RelativeLayout.class);
    target.mBottomLogoImageView = finder.findRequiredViewAsType(source, R.id.login_account_bottom_logo_iv, "field 'mBottomLogoImageView'", ImageView.class);
    target.mFromTextView = finder.findRequiredViewAsType(source, R.id.login_account_from_tv, "field 'mFromTextView'", TextView.class);
  }

  // Clears the bound views; a second call is an error, as in ButterKnife's own unbinders.
  @Override
  public void unbind() {
    // Copying the field to a local lets the null check and the clearing work on one reference.
    // this.target being null is the only record that unbind already ran.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mRootView = null;
    target.mLogoImageView = null;
    target.mTitleTextView = null;
    target.mActionTextView = null;
    target.mSkipTextView = null;
    target.mEmailTextView = null;
    target.mCloseImageView = null;
    target.mFromRelativeLayout = null;
    target.mBottomLogoImageView = null;
    target.mFromTextView = null;
    // Dropping the reference marks the binder as spent, so a second unbind reaches the exception
    // above.
    this.target = null;
  }
}
