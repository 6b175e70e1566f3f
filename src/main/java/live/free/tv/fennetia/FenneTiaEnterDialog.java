package live.free.tv.fennetia;

import android.widget.TextView;

import ui.listeners.VerificationDialog;

import butterknife.BindView;

import live.free.tv_jp.R;

/**
 * The bound fields are written directly by FenneTiaEnterDialogUnbinder, so they must not be
 * private.
 */
public class FenneTiaEnterDialog extends VerificationDialog {

    @BindView(R.id.dialog_positive_tv)
    TextView mActionTextView;

    @BindView(R.id.dialog_title_tv)
    TextView mTitleTextView;

    @BindView(R.id.dialog_content_tv)
    TextView mContentTextView;

    protected FenneTiaEnterDialog() {
        super(null, null);
    }
}
