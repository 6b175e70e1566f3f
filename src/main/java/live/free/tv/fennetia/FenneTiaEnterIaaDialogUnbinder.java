/*
 * Fills the two image view fields of FenneTiaEnterIaaDialog from a view source by id, so both are
 * set as soon as this unbinder is constructed.
 */
package live.free.tv.fennetia;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class FenneTiaEnterIaaDialogUnbinder<T extends FenneTiaEnterIaaDialog> implements Unbinder {
    public FenneTiaEnterIaaDialogUnbinder(Finder finder, Object target, FenneTiaEnterIaaDialog t) {
        // Each lookup fails through the finder if the id is absent or its view is not an
        // ImageView.
        t.mImageView = finder.findRequiredViewAsType(target, R.id.dialog_fennetia_enter_iv, "field 'mImageView'", ImageView.class);
        t.mCloseImageView = finder.findRequiredViewAsType(target, R.id.dialog_fennetia_enter_close_iv, "field 'mCloseImageView'", ImageView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
