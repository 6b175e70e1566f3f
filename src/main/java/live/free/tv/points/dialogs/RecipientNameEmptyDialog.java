/*
 * Shows the recipient-name-empty layout with its built-in text as a dialog tagged
 * "recipientNameEmpty". The action view's only handler calls cancel() on the dialog.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

import ui.listeners.VerificationDialog;

public class RecipientNameEmptyDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.dialog_recipient_name_empty_action_tv)
    TextView mActionTextView;

    public RecipientNameEmptyDialog(Context context) {
        super(context, "recipientNameEmpty");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recipient_name_empty, null);
        ButterKnife.bind(this, view);
        initContentView(view);
        // Unlike the sibling dialogs, no listener class is used here; the lambda calls cancel()
        // and does nothing else.
        this.mActionTextView.setOnClickListener(v -> cancel());
    }
}
