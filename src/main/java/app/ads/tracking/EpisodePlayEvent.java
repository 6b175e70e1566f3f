/*
 * Logs an "episodePlay" event for a channel and an episode, marking whether playback came from a
 * user click. Channel and episode parameters go in first, then the click flag. Page parameters are
 * added only when the context is a MainPage.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import api.ChannelItem;
import api.UrlItem;

import live.free.tv.MainPage;

public final class EpisodePlayEvent implements Runnable {
    public final ChannelItem item;
    public final UrlItem playbackInfo;
    public final boolean userClick;
    public final Context context;

    public EpisodePlayEvent(Context context, ChannelItem channelItem, UrlItem urlItem, boolean userClick) {
        this.item = channelItem;
        this.playbackInfo = urlItem;
        this.userClick = userClick;
        this.context = context;
    }

    public final void run() {
        ArrayMap arrayMap = new ArrayMap();
        ChannelItem channelItem = this.item;
        Analytics.putChannelParams(channelItem, arrayMap);
        Analytics.putEpisodeParams(this.playbackInfo, arrayMap);
        // The flag is stored boxed, so false is sent as an explicit value rather than left out.
        arrayMap.put("userClick", Boolean.valueOf(this.userClick));
        Context context = this.context;
        if (context instanceof MainPage) {
            Analytics.putPageParams(arrayMap, ((MainPage) context).getCurrentVectorData());
        }
        Analytics.logEvent(context, "episodePlay", arrayMap);
    }
}
