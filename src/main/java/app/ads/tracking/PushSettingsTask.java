/*
 * When run, logs an "updatePushSettingsUpdate" event holding the enabled flag plus the channel
 * fields that Analytics takes from the given ChannelItem.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import api.ChannelItem;

public final class PushSettingsTask implements Runnable {

    public final boolean enabled;
    public final ChannelItem settings;
    public final Context context;

    public PushSettingsTask(Context context, ChannelItem settings, boolean enabled) {
        this.enabled = enabled;
        this.settings = settings;
        this.context = context;
    }

    @Override
    public final void run() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("enabled", enabled);
        Analytics.putChannelParams(settings, params);
        Analytics.logEvent(context, "updatePushSettingsUpdate", params);
    }
}
