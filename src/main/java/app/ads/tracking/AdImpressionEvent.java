/*
 * Logs an "adImpression" event with the same field layout as the click event, except that the ad
 * type is not a constructor parameter.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

public final class AdImpressionEvent implements Runnable {
    public final Map extras;
    public final String adType;
    public final String adTiming;
    public final String adUnitId;
    public final String adNetwork;
    public final float adPrice;
    public final Context context;

    public AdImpressionEvent(float adPrice, Context context, String adTiming, String adUnitId, String adNetwork, ArrayMap extras) {
        this.extras = extras;
        // Fixed here, so every impression logged through this class reports type "interstitial"
        // whatever the caller passes.
        this.adType = "interstitial";
        this.adTiming = adTiming;
        this.adUnitId = adUnitId;
        this.adNetwork = adNetwork;
        this.adPrice = adPrice;
        this.context = context;
    }

    public final void run() {
        // Same in-place merge as the click event: extras is mutated when given and replaced by a
        // new map when null, and the five fixed keys overwrite any matching extras.
        Map map = this.extras;
        if (map == null) {
            map = new ArrayMap();
        }
        map.put("adType", this.adType);
        map.put("adTiming", this.adTiming);
        map.put("adUnitId", this.adUnitId);
        map.put("adNetwork", this.adNetwork);
        map.put("adPrice", Float.valueOf(this.adPrice));
        Analytics.logEvent(this.context, "adImpression", map);
    }
}
