/*
 * Shows the redeem-success layout with its built-in text as a dialog tagged "redeemSuccess".
 * mContentTextView is bound but not changed here. The action view gets an OnboardingClickListener3
 * built with this dialog and 14.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.draritra.vlive.onboarding.OnboardingClickListener3;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

import ui.listeners.VerificationDialog;

public class RedeemSuccessDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.dialog_redeem_success_action_tv)
    TextView mActionTextView;
    @BindView(R.id.dialog_redeem_success_content_tv)
    TextView mContentTextView;

    public RedeemSuccessDialog(Context context) {
        super(context, "redeemSuccess");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_redeem_success, null);
        // Binding must run before the listener is set below, because the fields stay null until
        // then.
        ButterKnife.bind(this, view);
        initContentView(view);
        this.mActionTextView.setOnClickListener(new OnboardingClickListener3(this, 14));
    }
}
