/*
 * Builds and logs an "adClick" analytics event when run, merging five fixed ad fields into an
 * optional caller-supplied map. The class is a Runnable, so the caller decides which thread or
 * handler does the logging.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

public final class AdClickEvent implements Runnable {
    public final Map extras;
    public final String adType;
    public final String adTiming;
    public final String adUnitId;
    public final String adNetwork;
    public final float adPrice;
    public final Context context;

    public AdClickEvent(float adPrice, Context context, String adType, String adTiming, String adUnitId, String adNetwork, ArrayMap extras) {
        this.extras = extras;
        this.adType = adType;
        this.adTiming = adTiming;
        this.adUnitId = adUnitId;
        this.adNetwork = adNetwork;
        this.adPrice = adPrice;
        this.context = context;
    }

    public final void run() {
        // The caller's extras map is written into directly, not copied, and a fresh ArrayMap
        // stands in when it is null. The fixed keys below replace any same-named extras; for
        // example, an "adPrice" extra is overwritten by this.adPrice.
        Map map = this.extras;
        if (map == null) {
            map = new ArrayMap();
        }
        map.put("adType", this.adType);
        map.put("adTiming", this.adTiming);
        map.put("adUnitId", this.adUnitId);
        map.put("adNetwork", this.adNetwork);
        map.put("adPrice", Float.valueOf(this.adPrice));
        Analytics.logEvent(this.context, "adClick", map);
    }
}
