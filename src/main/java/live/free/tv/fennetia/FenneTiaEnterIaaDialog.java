/*
 * Declares a dialog with a main image and a close image whose fields are filled by binding, not by
 * the constructor.
 */
package live.free.tv.fennetia;

import android.widget.ImageView;

import ui.listeners.VerificationDialog;

import butterknife.BindView;

import live.free.tv_jp.R;

/**
 * FenneTiaEnterIaaDialogUnbinder writes these fields directly, so they cannot be private.
 */
public class FenneTiaEnterIaaDialog extends VerificationDialog {

    @BindView(R.id.dialog_fennetia_enter_iv)
    ImageView mImageView;

    @BindView(R.id.dialog_fennetia_enter_close_iv)
    ImageView mCloseImageView;

    /**
     * Passes null for both base constructor arguments.
     */
    protected FenneTiaEnterIaaDialog() {
        super(null, null);
    }
}
