/*
 * Logs a channelEnd analytics event with the channel's fields, the minute value and whether the
 * user clicked. Page fields are added only when the context is the MainPage.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import api.ChannelItem;
import live.free.tv.MainPage;

/**
 * Logs the channelEnd analytics event.
 */
public final class ChannelEndEvent implements Runnable {
    public final ChannelItem channel;
    public final int minute;
    public final boolean userClick;
    public final Context context;

    public ChannelEndEvent(int minute, Context context, ChannelItem channelItem, boolean userClick) {
        this.channel = channelItem;
        this.minute = minute;
        this.userClick = userClick;
        this.context = context;
    }

    @Override
    public final void run() {
        ArrayMap arrayMap = new ArrayMap();
        Analytics.putChannelParams(channel, arrayMap);
        // These are put after putChannelParams, so they replace any keys of the same name that it
        // wrote.
        arrayMap.put("minute", minute);
        arrayMap.put("userClick", userClick);
        // Any other context skips the page params instead of failing on the cast.
        if (context instanceof MainPage) {
            Analytics.putPageParams(arrayMap, ((MainPage) context).getCurrentVectorData());
        }
        Analytics.logEvent(context, "channelEnd", arrayMap);
    }
}
