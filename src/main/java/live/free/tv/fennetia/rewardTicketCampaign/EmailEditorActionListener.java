/*
 * Handles keyboard actions on the email field. It returns true when it consumes an action, and
 * false so the editor's own handling runs for anything else.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import live.free.tv.utils.TvUtils;

/**
 * Editor action of the reward-coffee form's email field: done, search or a plain enter key press
 * leaves the field and hides the keyboard.
 */
public final class EmailEditorActionListener implements TextView.OnEditorActionListener {
    public final FenneTiaRewardCoffeeDialog dialog;
    public final Context context;

    public EmailEditorActionListener(FenneTiaRewardCoffeeDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search counts the same as done, so either keyboard button finishes the entry.
        boolean actionDone = actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE;
        // An enter key counts only on its down event, so the up event that follows is not
        // consumed; a null event never matches this test.
        boolean enterKeyDown = event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        // Enter held with shift is left to the editor; a null event has no shift state, so a done
        // or search action still passes.
        if ((actionDone || enterKeyDown) && (event == null || !event.isShiftPressed())) {
            dialog.mEmailEditText.clearFocus();
            TvUtils.hideKeyboard(context, dialog.mEmailEditText);
            return true;
        }
        return false;
    }
}
