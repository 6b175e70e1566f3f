/*
 * Holds the values of one app-close event and, when run, logs them through Analytics under the
 * name "appClose", using the MainPage it was built with as the context.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import live.free.tv.MainPage;

public final class AppCloseTask implements Runnable {
    public final long timestamp;
    public final long time;
    public final int castDeviceFoundCount;
    public final Context context;

    public AppCloseTask(int castDeviceFoundCount, long timestamp, long time, MainPage mainPage) {
        this.timestamp = timestamp;
        this.time = time;
        this.castDeviceFoundCount = castDeviceFoundCount;
        this.context = mainPage;
    }

    @Override
    public void run() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("timestamp", Long.valueOf(this.timestamp));
        map.put("time", Long.valueOf(this.time));
        int size = this.castDeviceFoundCount;
        map.put("castDeviceFoundCount", Integer.valueOf(size));
        // The flag comes from the count: 0 gives false, and any positive count such as 3 gives
        // true.
        map.put("isCastDeviceFound",  size > 0);
        Analytics.logEvent(this.context, "appClose", map);
    }
}
