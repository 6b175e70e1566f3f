/*
 * Runnable whose action depends on type. 0 logs a "moreBtnClick" event for a button name, 1 logs a
 * "commentSendFail" event with a response body and device fields, and any other value writes the
 * text to the banned-message file. The two-argument constructor always picks that file-writing
 * branch.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import live.free.tv.utils.TvUtils;

public final class ButtonClickTask implements Runnable {

    public final int type;
    public final Context context;
    public final String data;

    public ButtonClickTask(String data, Context context, int type) {
        this.type = type;
        this.data = data;
        this.context = context;
    }

    public ButtonClickTask(Context context, String text) {
        type = 2;
        this.context = context;
        data = text;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("btn", data);
                // data is dereferenced here, so it must be non-null in mode 0. The rate button
                // text is read from SettingsCache, defaulting to an empty string, only for the two
                // rating buttons.
                if (data.equals("review") || data.equals("feedback")) {
                    params.put("rateButtonText", SettingsCache.getString2(context, "rateButtonText", ""));
                }
                Analytics.logEvent(context, "moreBtnClick", params);
                break;
            }
            case 1: {
                final ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("responseBody", data);
                Analytics.putDeviceParams(params);
                Analytics.logEvent(context, "commentSendFail", params);
                break;
            }
            default: {
                TvUtils.writeFileText(context, LocalDataCache.bannedMessageFileName, data);
            }
        }
    }
}
