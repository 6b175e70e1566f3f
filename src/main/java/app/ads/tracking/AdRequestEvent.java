/*
 * Wraps one of two ad analytics calls in a Runnable. The constructor used fixes variant, and run
 * switches on that value.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

public final class AdRequestEvent implements Runnable {
    public final int variant;
    public final Context context;
    public final String value;
    public final Map params;

    /**
     * Variant 0: value is the event name itself, and params are logged unchanged.
     */
    public AdRequestEvent(Context context, String value, Map params) {
        this.variant = 0;
        this.context = context;
        this.value = value;
        this.params = params;
    }

    /**
     * Variant 1: value holds the ad timing, which is added to params before logging under a fixed
     * event name.
     */
    public AdRequestEvent(HashMap params, String adTiming, Context context) {
        this.variant = 1;
        this.params = params;
        this.value = adTiming;
        this.context = context;
    }

    @Override
    public final void run() {
        int i = this.variant;
        Map params = this.params;
        String value = this.value;
        Context context = this.context;
        switch (i) {
            case 0:
                Analytics.logEvent(context, value, params);
                return;
            default:
                // A null map is replaced by an empty ArrayMap. A non-null map is the caller's own
                // and gains the adTiming key, so {slot=x} becomes {slot=x, adTiming=value}.
                if (params == null) {
                    params = new ArrayMap();
                }
                params.put("adTiming", value);
                Analytics.logEvent(context, "appRequestToShowAd", params);
                return;
        }
    }
}
