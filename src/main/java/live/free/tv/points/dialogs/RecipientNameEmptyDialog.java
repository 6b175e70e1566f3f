package live.free.tv.points.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.draritra.vlive.onboarding.ClickDispatcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

import ui.listeners.VerificationDialog;

public class RecipientNameEmptyDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView
    TextView mActionTextView;

    /**
     * Fixed-text dialog with no configurable strings.
     */
    public RecipientNameEmptyDialog(Context context) {
        super(context, "recipientNameEmpty");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recipient_name_empty, null);
        ButterKnife.b(view, this);
        initContentView(view);
        // Must come after the bind call, because mActionTextView stays null until ButterKnife
        // fills it.
        this.mActionTextView.setOnClickListener(new ClickDispatcher(this, 15));
    }
}
