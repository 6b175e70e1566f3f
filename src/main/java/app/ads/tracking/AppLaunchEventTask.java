/*
 * Runnable that, when run, logs one of three fixed events through Analytics.logEvent, chosen by
 * the type given at construction; it builds a fresh params map on every run.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

import app.ads.AdConditions;

public final class AppLaunchEventTask implements Runnable {
    public final Context context;
    public final int type;

    @Override
    public final void run() {
        // Type 0 logs "fenneTiaAdImpression" with no params. Type 1 logs "appLaunch" with the
        // enter-app ad flag. Any other value logs "selectAvatar" with "success".
        switch (type) {
            case 0:
                Analytics.logEvent(context, "fenneTiaAdImpression", null);
                break;
            case 1:
                Map<String, Object> appLaunchParams = new ArrayMap<>();
                // The enter-app ad flag is read when the task runs, not when it is constructed.
                appLaunchParams.put("isEnterAppAdEnabled", AdConditions.isEnabled(context, "enterApp"));
                Analytics.logEvent(context, "appLaunch", appLaunchParams);
                break;
            default:
                Map<String, Object> params = new ArrayMap<>();
                params.put("selectAvatar", "success");
                Analytics.logEvent(context, "selectAvatar", params);
                break;
        }
    }

    public AppLaunchEventTask(Context context, int type) {
        this.type = type;
        this.context = context;
    }
}
