/*
 * Logs one of two count events when run. Type 0 sends the count as "participatedTimes" in a
 * "fenneTiaParticipate" event; any other type sends it as "count" in an "activePushCount" event.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

public final class CountEventTask implements Runnable {

    public final int type;
    public final int count;
    public final Context context;

    public CountEventTask(int count, Context context, int type) {
        this.type = type;
        this.count = count;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("participatedTimes", count);
                Analytics.logEvent(context, "fenneTiaParticipate", params);
                break;
            }
            // Every type except 0 lands here, for example 1 or -1.
            default: {
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("count", count);
                Analytics.logEvent(context, "activePushCount", params);
            }
        }
    }
}
