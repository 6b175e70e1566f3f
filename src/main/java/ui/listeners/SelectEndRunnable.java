package ui.listeners;

import android.widget.EditText;

/**
 * Moves an EditText's cursor to the end of its current text when run; the stored mode is never
 * read.
 */
public final class SelectEndRunnable implements Runnable {
    public final int mode;
    public final EditText editText;

    public SelectEndRunnable(final EditText editText, final int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public final void run() {
        this.editText.setSelection(this.editText.getText().length());
    }
}
