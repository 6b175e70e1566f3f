package live.free.tv.fennetia;

import android.widget.ImageView;

import ui.listeners.VerificationDialog;

import butterknife.BindView;

/**
 * FenneTiaEnterIaaDialogUnbinder writes these fields directly, so they cannot be private.
 */
public class FenneTiaEnterIaaDialog extends VerificationDialog {

    @BindView
    ImageView mImageView;

    @BindView
    ImageView mCloseImageView;

    protected FenneTiaEnterIaaDialog() {
        super(null, null);
    }
}
