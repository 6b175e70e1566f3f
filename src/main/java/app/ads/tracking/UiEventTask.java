/*
 * Logs one of two single-parameter UI events chosen by id. Id 0 logs "hintShow" with the value as
 * "type", and any other id logs "splashImpression" with the value as "url". A new map is built on
 * each run, so an instance can be run more than once without carrying keys over.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

public final class UiEventTask implements Runnable {
    public final int id;
    public final String value;
    public final Context context;

    public UiEventTask(String value, Context context, int id) {
        this.id = id;
        this.value = value;
        this.context = context;
    }

    public final void run() {
        int id = this.id;
        Context context = this.context;
        String value = this.value;
        switch (id) {
            case 0: {
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("type", value);
                Analytics.logEvent(context, "hintShow", map);
                return;
            }
            default: {
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("url", value);
                Analytics.logEvent(context, "splashImpression", map);
                return;
            }
        }
    }
}
