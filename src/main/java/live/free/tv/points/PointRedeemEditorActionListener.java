/*
 * Handles editor actions on the points redeem form. A search action, a done action or an enter
 * key-down ends email entry: it clears the email field's focus, whichever view raised the action,
 * and hides the keyboard through the fragment's activity. It then returns true to consume the
 * event.
 */
package live.free.tv.points;

import android.view.KeyEvent;
import android.widget.TextView;

import live.free.tv.utils.TvUtils;

public final class PointRedeemEditorActionListener implements TextView.OnEditorActionListener {
    public final PointRedeemFragment fragment;

    public PointRedeemEditorActionListener(PointRedeemFragment pointRedeemFragment) {
        this.fragment = pointRedeemFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        PointRedeemFragment pointRedeemFragment = this.fragment;
        boolean z;
        // Search/done action or a plain enter key press hides the keyboard
        if (i != 3 && i != 6 && (keyEvent == null || keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 66)
                || keyEvent != null && keyEvent.isShiftPressed()) {
            // Shift with enter is never consumed, whatever the action code, so default handling
            // proceeds.
            z = false;
        } else {
            pointRedeemFragment.mEmailEditText.clearFocus();
            TvUtils.hideKeyboard(pointRedeemFragment.activity, pointRedeemFragment.mEmailEditText);
            z = true;
        }
        return z;
    }
}
