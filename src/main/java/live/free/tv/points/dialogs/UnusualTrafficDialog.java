package live.free.tv.points.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.draritra.vlive.ui.dialogs.ViewClickDispatcher;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

public class UnusualTrafficDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;

    @BindView TextView mActionTextView;

    public UnusualTrafficDialog(Context context) {
        // This is the same key that SomethingWrongDialog passes to the base class.
        super(context, "unusualTraffic");
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_unusual_traffic, null);
        // Must run before setOnClickListener below, since mActionTextView is null until it is
        // bound.
        ButterKnife.b(dialogView, this);
        initView(dialogView);

        mActionTextView.setOnClickListener(new ViewClickDispatcher(this, 24));
    }
}
