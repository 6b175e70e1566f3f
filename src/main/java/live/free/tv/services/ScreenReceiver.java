/*
 * Reacts to screen broadcasts: screen-off cancels every pending callback on the handler, screen-on
 * does nothing, and unlocking schedules one task ten seconds later.
 */
package live.free.tv.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.window.embedding.a_2;

public class ScreenReceiver extends BroadcastReceiver {

    public final Handler handler = new Handler();

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            handler.removeCallbacksAndMessages(null);
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // Nothing to do until the user unlocks the device.
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            // If the screen goes off within those ten seconds, the task is removed before it runs.
            handler.postDelayed(new a_2(12, this, context), 10000L);
        }
    }

}
