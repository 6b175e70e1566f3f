/*
 * Forwards a caller-built parameter map to Analytics.logEvent under one of two fixed event names.
 * Variant 0 logs a login page reaction, and any other value logs a remote push open.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

public final class LoginPageEvent implements Runnable {
    public final int variant;
    public final Context context;
    public final Map params;

    public LoginPageEvent(Context context, Map arrayMap, int variant) {
        this.variant = variant;
        this.context = context;
        this.params = arrayMap;
    }

    @Override
    public final void run() {
        int i = this.variant;
        // The map is passed on as given; this method neither copies it nor checks it for null.
        Map map = this.params;
        Context context = this.context;
        switch (i) {
            case 0:
                Analytics.logEvent(context, "loginPageReaction", map);
                return;
            default:
                Analytics.logEvent(context, "remotePushOpen", map);
                return;
        }
    }
}
