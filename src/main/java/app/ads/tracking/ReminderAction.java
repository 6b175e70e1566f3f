/*
 * Logs a channel-level event chosen by id, with only the channel parameters. Id 0 records
 * "favoriteRemove" and any other id records "liveReminderCancel". The favorite-removal tasks post
 * this class with id 0 to the analytics handler.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import api.ChannelItem;

public final class ReminderAction implements Runnable {
    public final int id;
    public final ChannelItem item;
    public final Context context;

    public ReminderAction(ChannelItem channelItem, Context context, int id) {
        this.id = id;
        this.item = channelItem;
        this.context = context;
    }

    public final void run() {
        int id = this.id;
        Context context = this.context;
        ChannelItem channelItem = this.item;
        switch (id) {
            case 0: {
                ArrayMap<String, Object> map = new ArrayMap<>();
                Analytics.putChannelParams(channelItem, map);
                Analytics.logEvent(context, "favoriteRemove", map);
                return;
            }
            default: {
                ArrayMap<String, Object> map = new ArrayMap<>();
                Analytics.putChannelParams(channelItem, map);
                Analytics.logEvent(context, "liveReminderCancel", map);
                return;
            }
        }
    }
}
