package live.free.tv.fennetia;

import android.widget.TextView;

import ui.listeners.VerificationDialog;

import butterknife.BindView;

/**
 * The bound fields are written directly by FenneTiaEnterDialogUnbinder, so they must not be
 * private.
 */
public class FenneTiaEnterDialog extends VerificationDialog {

    @BindView
    TextView mActionTextView;

    @BindView
    TextView mTitleTextView;

    @BindView
    TextView mContentTextView;

    protected FenneTiaEnterDialog() {
        super(null, null);
    }
}
