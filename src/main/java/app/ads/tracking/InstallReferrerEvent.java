/*
 * Logs an "installReferrer" event with the click and install timestamps, plus every key=value pair
 * parsed from the referrer query string.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import java.net.URLDecoder;

public final class InstallReferrerEvent implements Runnable {
    public final long clickTime;
    public final long installTime;
    public final String referrer;
    public final Context context;

    public InstallReferrerEvent(long clickTime, long installTime, Context context, String referrer) {
        this.clickTime = clickTime;
        this.installTime = installTime;
        this.referrer = referrer;
        this.context = context;
    }

    public final void run() {
        Context context = this.context;
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("clickTime", Long.valueOf(this.clickTime));
        arrayMap.put("installTime", Long.valueOf(this.installTime));
        // The referrer is split on "&" and then on "=". Only pairs with a value are kept, and both
        // halves are URL-decoded. For "a=1&b&c=x%20y" the map gets a="1" and c="x y", and "b" is
        // skipped. A pair like "k=v=w" keeps only "v". A decoded key named clickTime or
        // installTime replaces the timestamp put above.
        for (String pair : this.referrer.split("&")) {
            String[] keyValue = pair.split("=");
            if (keyValue.length > 1) {
                arrayMap.put(URLDecoder.decode(keyValue[0]), URLDecoder.decode(keyValue[1]));
            }
        }
        Analytics.logEvent(context, "installReferrer", arrayMap);
    }
}
