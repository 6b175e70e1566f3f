package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import api.ChannelItem;
import api.UrlItem;

import live.free.tv.MainPage;

/**
 * Logs the given event name (e.g. "backgroundPlay") with the channel and episode fields of what
 * is playing, plus page params when the context is the MainPage.
 */
public final class ChannelEpisodeEvent implements Runnable {
    public final Context context;
    public final String eventName;
    public final ChannelItem channel;
    public final UrlItem episode;

    public ChannelEpisodeEvent(Context context, String eventName, ChannelItem channelItem, UrlItem urlItem) {
        this.context = context;
        this.eventName = eventName;
        this.channel = channelItem;
        this.episode = urlItem;
    }

    @Override
    public final void run() {
        ArrayMap arrayMap = new ArrayMap();
        Analytics.putChannelParams(channel, arrayMap);
        // A null episode adds nothing, so a channel without a loaded episode logs channel fields only.
        Analytics.putEpisodeParams(episode, arrayMap);
        if (context instanceof MainPage) {
            Analytics.putPageParams(arrayMap, ((MainPage) context).getCurrentVectorData());
        }
        Analytics.logEvent(context, eventName, arrayMap);
    }
}
