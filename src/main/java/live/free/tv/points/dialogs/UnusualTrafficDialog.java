/*
 * Dialog for the unusual-traffic notice. It inflates its layout, binds its one action TextView,
 * and makes that button cancel the dialog.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

public class UnusualTrafficDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.dialog_unusual_traffic_action_tv) TextView mActionTextView;

    public UnusualTrafficDialog(Context context) {
        super(context, "unusualTraffic");
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_unusual_traffic, null);
        ButterKnife.bind(this, dialogView);
        initView(dialogView);

        // The click only cancels, so the dialog closes without sending or tracking anything.
        mActionTextView.setOnClickListener(v -> cancel());
    }
}
