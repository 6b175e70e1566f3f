/*
 * Routes a dialog dismissal by an integer type. Types 0 and 1 pass the activity and dialog held in
 * first and second, plus the dismissed interface, to static BaseActivity handlers. Any other type
 * reads first as a mode string and second as a boolean holder.
 */
package app.draritra.vlive.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import events.FullscreenEvent;
import org.greenrobot.eventbus.EventBus;

public final class ActionDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final Object first;
    public final Object second;

    public ActionDismissListener(final int type, final Object first, final Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (type) {
            case 0: {
                BaseActivity.onAlertDismiss((BaseActivity) first, (Dialog) second, dialog);
                break;
            }
            case 1: {
                BaseActivity.onPopupDismiss((BaseActivity) first, (Dialog) second, dialog);
                break;
            }
            default: {
                String fullscreen = (String) first;
                // The array is read at dismiss time, so a value written into it while the dialog
                // was open is what gets posted.
                boolean[] fullscreenRef = (boolean[]) second;
                // A null or different mode string posts nothing.
                if (null != fullscreen && fullscreen.equals("fullscreen")) {
                    EventBus.getDefault().postSticky(new FullscreenEvent(false, fullscreenRef[0]));
                }
                break;
            }
        }
    }
}
