/*
 * Logs a "dailyLogin" event with the day index passed in. "success" is always reported true,
 * because this class has no way to record a failed login.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

public final class DailyLoginEvent implements Runnable {
    public final int onDay;
    public final Context context;

    public DailyLoginEvent(int onDay, Context context) {
        this.onDay = onDay;
        this.context = context;
    }

    public final void run() {
        Context context = this.context;
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("success", Boolean.TRUE);
        arrayMap.put("onDay", Integer.valueOf(this.onDay));
        Analytics.logEvent(context, "dailyLogin", arrayMap);
    }
}
