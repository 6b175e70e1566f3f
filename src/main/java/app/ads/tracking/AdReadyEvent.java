/*
 * Logs one "adReady" analytics event. The constructor only stores the ad's type, timing, unit id,
 * network and price. run copies them into a fresh map under keys of the same names and passes that
 * map to Analytics.logEvent with the stored context.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

/**
 * Fires when an ad is loaded
 */
public final class AdReadyEvent implements Runnable {
    public final String adType;
    public final String adTiming;
    public final String adUnitId;
    public final String adNetwork;
    public final float adPrice;
    public final Context context;

    public AdReadyEvent(float adPrice, Context context, String adType, String adTiming, String adUnitId,
                 String adNetwork) {
        this.adType = adType;
        this.adTiming = adTiming;
        this.adUnitId = adUnitId;
        this.adNetwork = adNetwork;
        this.adPrice = adPrice;
        this.context = context;
    }

    @Override
    public final void run() {
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("adType", adType);
        arrayMap.put("adTiming", adTiming);
        arrayMap.put("adUnitId", adUnitId);
        arrayMap.put("adNetwork", adNetwork);
        // adPrice is autoboxed to a Float, so the map holds a number rather than text.
        arrayMap.put("adPrice", adPrice);
        Analytics.logEvent(context, "adReady", arrayMap);
    }
}
