/*
 * Turns an Enter key press in a text field into a click on the page's second bottom bar layout, so
 * the keyboard moves on through that view's own click handler.
 */
package app.actions;

import android.view.KeyEvent;
import android.widget.TextView;

import live.free.tv.MainPage;

public final class EnterNextListener implements TextView.OnEditorActionListener {
    public final MainPage mainPage;

    public EnterNextListener(MainPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // A null key event throws inside the try and ends as false, so editor actions without a
        // key event keep their default handling.
        try {
            if (keyEvent.getKeyCode() == 66) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    this.mainPage.bottomBarLayout2.performClick();
                }
                // Key code 66 is KeyEvent.KEYCODE_ENTER; both its down and up events are consumed,
                // but only the down event clicks.
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
