/*
 * Makes Enter in a text field tap the page's emailSendIcon. The click fires on key down only, both
 * down and up are consumed, and other keys or null events are not handled.
 */
package app.actions;

import android.view.KeyEvent;
import android.widget.TextView;

import live.free.tv.MainPage;

public final class SearchKeyListener implements TextView.OnEditorActionListener {
    public final MainPage page;

    public SearchKeyListener(MainPage page) {
        this.page = page;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Soft keyboard actions may arrive without a key event
        if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) return false;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) page.emailSendIcon.performClick();
        return true;
    }
}
