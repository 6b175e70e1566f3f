/*
 * Error dialog: it inflates its layout, binds the action button and passes the button's click to
 * RoomActionClickListener.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.draritra.vlive.ui.RoomActionClickListener;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

public class SomethingWrongDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.dialog_something_wrong_action_tv) TextView mActionTextView;

    public SomethingWrongDialog(Context context) {
        // Passes the same "unusualTraffic" key as UnusualTrafficDialog to its superclass, not a
        // key of its own.
        super(context, "unusualTraffic");
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_something_wrong, null);
        ButterKnife.bind(this, dialogView);
        initView(dialogView);

        mActionTextView.setOnClickListener(new RoomActionClickListener(this, 14));
    }
}
