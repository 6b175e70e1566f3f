/*
 * Runs the stored callback, if it is non-null, when the dialog is cancelled; mode 0 and every
 * other mode run it the same way, and a plain dismiss() does not reach this listener.
 */
package ui.listeners;

public final class LeaveCommentCancelListener implements android.content.DialogInterface.OnCancelListener {
    public final Runnable callback;
    public final int mode;

    public LeaveCommentCancelListener(Runnable callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onCancel(android.content.DialogInterface dialog) {
        int mode = this.mode;
        Runnable callback = this.callback;
        switch(mode){
            case 0: {
                if (callback != null) callback.run();
                break;
            }
            default: {
                int fail = live.free.tv.dialogs.LeaveCommentDialog.RESERVED_CODE;
                if (callback != null) callback.run();
                break;
            }
        }
    }
}
