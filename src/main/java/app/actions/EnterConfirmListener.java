/*
 * Turns an Enter key press in a text field into a click on the page's left image, so confirming
 * from the keyboard runs the same handler as tapping that image.
 */
package app.actions;

import android.view.KeyEvent;
import android.widget.TextView;

import live.free.tv.MainPage;

public final class EnterConfirmListener implements TextView.OnEditorActionListener {
    public final MainPage mainPage;

    public EnterConfirmListener(MainPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (keyEvent == null) {
            return false;
        }
        // Key code 66 is KeyEvent.KEYCODE_ENTER; editor actions with a null event or another key
        // are returned as unhandled.
        if (keyEvent.getKeyCode() != 66) {
            return false;
        }
        // Both the down and up events of Enter are consumed, but only the down event clicks, so
        // one press gives one click.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.mainPage.leftImage.performClick();
        }
        return true;
    }
}
