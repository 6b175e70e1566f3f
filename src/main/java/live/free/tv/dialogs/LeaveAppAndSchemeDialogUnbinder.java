/*
 * Binds the views of two dialog types by resource id, with one constructor per dialog type;
 * overload resolution on the static type of target picks which one runs. Each lookup uses
 * findRequiredViewAsType, which throws IllegalStateException naming the quoted field when the id
 * is absent from source. unbind has an empty body, so the bound fields stay assigned after it is
 * called.
 */
package live.free.tv.dialogs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class LeaveAppAndSchemeDialogUnbinder implements Unbinder {
    /**
     * For the leave-app warning dialog, binds the title, content and the two action text views
     * from the shared dialog_ ids.
     */
    public LeaveAppAndSchemeDialogUnbinder(Finder finder, Object source, LeaveAppWarningDialog target) {
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'mTitleTextView'", TextView.class);
        target.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_content_tv, "field 'mContentTextView'", TextView.class);
        target.mPositiveTextView = finder.findRequiredViewAsType(source, R.id.dialog_positive_tv, "field 'mPositiveTextView'", TextView.class);
        target.mNegativeTextView = finder.findRequiredViewAsType(source, R.id.dialog_negative_tv, "field 'mNegativeTextView'", TextView.class);
    }

    /**
     * For SchemeDialog, reached through SchemeDialog_ViewBinder; these five fields must be set
     * before the SchemeDialog constructor touches them after ButterKnife.bind.
     */
    public LeaveAppAndSchemeDialogUnbinder(Finder finder, Object source, SchemeDialog target) {
        target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.dialog_scheme_ll, "field 'mLinearLayout'", LinearLayout.class);
        target.mImageView = finder.findRequiredViewAsType(source, R.id.dialog_scheme_iaa_iv, "field 'mImageView'", ImageView.class);
        target.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_scheme_content_tv, "field 'mContentTextView'", TextView.class);
        target.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_scheme_button_tv, "field 'mActionTextView'", TextView.class);
        target.mCloseImageView = finder.findRequiredViewAsType(source, R.id.dialog_scheme_close_iv, "field 'mCloseImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
