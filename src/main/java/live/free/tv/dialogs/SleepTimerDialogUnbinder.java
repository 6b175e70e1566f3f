/*
 * Binds the sleep timer dialog's text entry and positive button from a view source into the
 * dialog's fields, and keeps the dialog so unbind can clear both fields.
 */
package live.free.tv.dialogs;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class SleepTimerDialogUnbinder<T extends SleepTimerDialog> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public SleepTimerDialog target;

    public SleepTimerDialogUnbinder(Finder finder, Object target, SleepTimerDialog t) {
        this.target = t;
        // The quoted field name goes into the finder's error if the required view is missing.
        t.mEditText = finder.findRequiredViewAsType(target, R.id.dialog_et, "field 'mEditText'", EditText.class);
        t.mPositiveTextView = finder.findRequiredViewAsType(target, R.id.dialog_positive_tv, "field 'mPositiveTextView'", TextView.class);
    }

    // Clears the bound views; a second call is an error, as in ButterKnife's own unbinders.
    @Override
    public void unbind() {
        SleepTimerDialog t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mEditText = null;
        t.mPositiveTextView = null;
        this.target = null;
    }
}
