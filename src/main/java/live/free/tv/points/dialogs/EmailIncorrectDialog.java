/*
 * Shows the email-incorrect layout with its built-in text as a dialog tagged "emailIncorrect". The
 * only wiring is a MiscClickListener, built with this dialog and 10, on the action view.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.draritra.vlive.ui.MiscClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

import ui.listeners.VerificationDialog;

public class EmailIncorrectDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.dialog_email_incorrect_action_tv)
    TextView mActionTextView;

    public EmailIncorrectDialog(Context context) {
        super(context, "emailIncorrect");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_email_incorrect, null);
        // The listener is set below, so binding must come first or mActionTextView is still null.
        ButterKnife.bind(this, view);
        initContentView(view);
        this.mActionTextView.setOnClickListener(new MiscClickListener(this, 10));
    }
}
