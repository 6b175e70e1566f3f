/*
 * Captures four ad fields and a Context at construction and, when run, sends them as an
 * "adRequest" analytics event.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

public final class AdRequestTask implements Runnable {

    public final String adType;
    public final String adTiming;
    public final String adUnitId;
    public final String adNetwork;
    public final Context context;

    public AdRequestTask(Context context, String adType, String adTiming, String adUnitId, String adNetwork) {
        this.adType = adType;
        this.adTiming = adTiming;
        this.adUnitId = adUnitId;
        this.adNetwork = adNetwork;
        this.context = context;

    }

    @Override
    public final void run() {

        // ArrayMap accepts null values, so a null field still goes in as a key with a null value.
        ArrayMap<String, Object> params = new ArrayMap<>();

        params.put("adType", adType);
        params.put("adTiming", adTiming);
        params.put("adUnitId", adUnitId);
        params.put("adNetwork", adNetwork);

        Analytics.logEvent(context, "adRequest", params);
    }
}
