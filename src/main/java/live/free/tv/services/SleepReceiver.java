package live.free.tv.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered at run time by MainPage for the "SleepService" broadcast that the sleep timer's alarm
 * sends. When it arrives, the app closes: every activity of the task is finished.
 */
public class SleepReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"SleepService".equals(intent.getAction())) {
            return;
        }
        // A receiver registered by an activity gets that activity as its context.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
