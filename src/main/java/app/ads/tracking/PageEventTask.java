/*
 * Runnable that logs the stored map under one of three event names: "pageImpression" for type 0,
 * "userEvents" for type 1 and "savedPushOpen" for any other type.
 */
package app.ads.tracking;

import android.content.Context;

import java.util.Map;

public final class PageEventTask implements Runnable {
    public final Map params;
    public final Context context;
    public final int type;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // The map goes through as the same object, so changes the caller makes before the
                // task runs appear in the event.
                Analytics.logEvent(context, "pageImpression", params);
                break;
            case 1:
                Analytics.logEvent(context, "userEvents", params);
                break;
            default:
                Analytics.logEvent(context, "savedPushOpen", params);
                break;
        }
    }

    public PageEventTask(Context context, Map params, int type) {
        this.type = type;
        this.context = context;
        this.params = params;
    }
}
