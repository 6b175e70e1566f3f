/*
 * Shows a message supplied by the caller, rendered as HTML. The action view gets a
 * MiscClickListener built with 12. The caller's Runnable is wrapped in a RunnableCancelListener
 * and registered as the dialog's cancel listener.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.draritra.vlive.ui.MiscClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

import ui.listeners.RunnableCancelListener;
import ui.listeners.VerificationDialog;

public class ResponseDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.dialog_response_action_tv)
    TextView mActionTextView;
    @BindView(R.id.dialog_response_message_tv)
    TextView mMessageTextView;

    public ResponseDialog(Context context, String message, Runnable runnable) {
        super(context, "response");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_response, null);
        ButterKnife.bind(this, view);
        initContentView(view);
        // The runnable goes to the cancel listener rather than to the action view's listener, so
        // it is bound to cancellation and not to a particular button.
        setOnCancelListener(new RunnableCancelListener(runnable, 1));
        this.mMessageTextView.setText(Html.fromHtml(message));
        this.mActionTextView.setOnClickListener(new MiscClickListener(this, 12));
    }
}
