/*
 * Binds views for three dialog types, with one constructor each, picked by the static type of
 * target. Every lookup goes through findRequiredViewAsType, so a missing or mistyped view throws
 * IllegalStateException naming the quoted field. unbind has an empty body.
 */
package live.free.tv.dialogs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.goodiebag.pinview.Pinview;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class MixedDialogUnbinder implements Unbinder {
    /**
     * For the download dialog, binds the image and its close button.
     */
    public MixedDialogUnbinder(Finder finder, Object source, FortuneIslandDownloadDialog target) {
        target.mImageView = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_enter_iv, "field 'mImageView'", ImageView.class);
        target.mCloseImageView = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_enter_close_iv, "field 'mCloseImageView'", ImageView.class);
    }

    public MixedDialogUnbinder(Finder finder, Object source, LoginVerificationDialog target) {
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.login_verification_title_tv, "field 'mTitleTextView'", TextView.class);
        target.mContentTextView = finder.findRequiredViewAsType(source, R.id.login_verification_content_tv, "field 'mContentTextView'", TextView.class);
        target.mRetryTextView = finder.findRequiredViewAsType(source, R.id.login_verification_retry_tv, "field 'mRetryTextView'", TextView.class);
        // The pin entry is a Pinview from com.goodiebag.pinview, so the layout must declare that
        // exact class for the typed lookup to succeed.
        target.mPinView = finder.findRequiredViewAsType(source, R.id.login_confirmation_pinview, "field 'mPinView'", Pinview.class);
    }

    /**
     * Reached through ProblemReportDialog_ViewBinder; binds the container layout and the positive
     * button.
     */
    public MixedDialogUnbinder(Finder finder, Object source, ProblemReportDialog target) {
        target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.dialog_ll, "field 'mLinearLayout'", LinearLayout.class);
        target.mPositiveTextView = finder.findRequiredViewAsType(source, R.id.dialog_positive_tv, "field 'mPositiveTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
