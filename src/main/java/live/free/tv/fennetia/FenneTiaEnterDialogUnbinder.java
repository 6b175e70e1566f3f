/*
 * Binds the action, title and content text views of FenneTiaEnterDialog from a view source into
 * its fields, looking each one up by id through the ButterKnife finder.
 */
package live.free.tv.fennetia;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class FenneTiaEnterDialogUnbinder<T extends FenneTiaEnterDialog> implements Unbinder {
    public FenneTiaEnterDialogUnbinder(Finder finder, Object target, FenneTiaEnterDialog t) {
        // The quoted field name is used by the finder in its error message if the required view is
        // not found.
        t.mActionTextView = finder.findRequiredViewAsType(target, R.id.dialog_positive_tv, "field 'mActionTextView'", TextView.class);
        t.mTitleTextView = finder.findRequiredViewAsType(target, R.id.dialog_title_tv, "field 'mTitleTextView'", TextView.class);
        t.mContentTextView = finder.findRequiredViewAsType(target, R.id.dialog_content_tv, "field 'mContentTextView'", TextView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
