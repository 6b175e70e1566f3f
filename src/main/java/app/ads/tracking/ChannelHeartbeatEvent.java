/*
 * Logs a "channelHeartbeat" event for a playing channel. It combines channel and episode
 * parameters with the minute count and player type. Page parameters are added only when the task
 * runs with a MainPage context.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import api.ChannelItem;
import api.UrlItem;

import live.free.tv.MainPage;

public final class ChannelHeartbeatEvent implements Runnable {
    public final ChannelItem item;
    public final UrlItem playbackInfo;
    public final int minute;
    public final String playerType;
    public final Context context;

    public ChannelHeartbeatEvent(int minute, Context context, String playerType, ChannelItem channelItem, UrlItem urlItem) {
        this.item = channelItem;
        this.playbackInfo = urlItem;
        this.minute = minute;
        this.playerType = playerType;
        this.context = context;
    }

    public final void run() {
        // A fresh map is built on each run, so running the same instance twice does not carry keys
        // over.
        ArrayMap arrayMap = new ArrayMap();
        ChannelItem channelItem = this.item;
        Analytics.putChannelParams(channelItem, arrayMap);
        Analytics.putEpisodeParams(this.playbackInfo, arrayMap);
        arrayMap.put("minute", Integer.valueOf(this.minute));
        arrayMap.put("playerType", this.playerType);
        Context context = this.context;
        // Any other Context type, such as an application context, skips the page parameters
        // instead of failing the cast.
        if (context instanceof MainPage) {
            Analytics.putPageParams(arrayMap, ((MainPage) context).getCurrentVectorData());
        }
        Analytics.logEvent(context, "channelHeartbeat", arrayMap);
    }
}
