package api;

import android.os.Handler;
import android.os.Message;

/**
 * Installed as mCallback of the ActivityThread main handler below Android O. It runs each message
 * through the handler itself and catches what old system versions throw there (for example a
 * toast or dialog window whose token is already gone), so such a message no longer kills the app.
 */
public final class ActivityThreadCallback implements Handler.Callback {

    @Override
    public final boolean handleMessage(Message msg) {
        try {
            msg.getTarget().handleMessage(msg);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The message is handled here, so the handler does not run it a second time.
        return true;
    }
}
