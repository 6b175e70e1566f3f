/*
 * Logs one of two channel analytics events. Both start from the channel's fields and add one
 * string, and variant picks the event name and the key for that string.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import api.ChannelItem;

public final class FavoriteEvent implements Runnable {
    public final int variant;
    public final ChannelItem channel;
    public final String value;
    public final Context context;

    /**
     * value is an episode reference for variant 0 and the actor for any other variant.
     */
    public FavoriteEvent(ChannelItem channelItem, String value, Context context, int variant) {
        this.variant = variant;
        this.channel = channelItem;
        this.value = value;
        this.context = context;
    }

    @Override
    public final void run() {
        int i = this.variant;
        Context context = this.context;
        String value = this.value;
        ChannelItem channelItem = this.channel;
        switch (i) {
            case 0: {
                ArrayMap arrayMap = new ArrayMap();
                Analytics.putChannelParams(channelItem, arrayMap);
                arrayMap.put("episodeRef", value);
                Analytics.logEvent(context, "videoNotFound", arrayMap);
                return;
            }
            default: {
                ArrayMap arrayMap = new ArrayMap();
                Analytics.putChannelParams(channelItem, arrayMap);
                // Any variant other than 0 ends here, so an unexpected variant number logs a
                // favorite add.
                arrayMap.put("by", value);
                Analytics.logEvent(context, "favoriteAdd", arrayMap);
                return;
            }
        }
    }
}
