/*
 * Logs a "renderProcessCrash" event for a channel, with a didCrash flag supplied by the caller.
 * The flag is put before the channel parameters, and a fresh map is built on each run.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import api.ChannelItem;

public final class RenderCrashEvent implements Runnable {
    public final boolean didCrash;
    public final ChannelItem item;
    public final Context context;

    public RenderCrashEvent(Context context, ChannelItem channelItem, boolean didCrash) {
        this.didCrash = didCrash;
        this.item = channelItem;
        this.context = context;
    }

    public final void run() {
        Context context = this.context;
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("didCrash", Boolean.valueOf(this.didCrash));
        ChannelItem channelItem = this.item;
        Analytics.putChannelParams(channelItem, arrayMap);
        Analytics.logEvent(context, "renderProcessCrash", arrayMap);
    }
}
