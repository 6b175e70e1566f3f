/*
 * Runs the given action when the keyboard's Send action fires. It always returns false, so the
 * event is not reported as consumed and the editor's default handling still applies.
 */
package comment.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.actions.SearchSubmitTask;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Runnable action;

    public EditorActionListener(SearchSubmitTask r) {
        action = r;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            action.run();
        }
        return false;
    }
}
