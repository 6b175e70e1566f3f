/*
 * Sets up a small dialog that takes a number of minutes for the sleep timer: it inflates the
 * layout, binds the positive button and time field, and caps the field at four characters.
 * Checking the input and acting on it are left to the listener attached to the positive button,
 * which receives the activity and the cancel callback.
 */
package live.free.tv.dialogs;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

/**
 * Sleep timer dialog.
 */
public class SleepTimerDialog extends VerificationDialog {
    @BindView(R.id.dialog_positive_tv)
    TextView mPositiveTextView;
    @BindView(R.id.dialog_time_et)
    EditText mEditText;

    /**
     * @param activity           {@link FragmentActivity}
     * @param cancelSleepTimerFn callback handed to the positive button listener
     */
    public SleepTimerDialog(final FragmentActivity activity, final Runnable cancelSleepTimerFn) {
        super(activity, "sleepTimer");

        View view =  LayoutInflater.from(activity).inflate(R.layout.dialog_sleep_timer, null);
        ButterKnife.bind(this, view);

        setupContentView(view);

        // LengthFilter(4) lets a value such as "1234" through but rejects a fifth character,
        // whether typed or pasted.
        mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        // cancelSleepTimerFn is passed through unchanged; this dialog never calls it itself.
        mPositiveTextView.setOnClickListener(new ClickActionListener(this, 0, activity, cancelSleepTimerFn));
    }
}
