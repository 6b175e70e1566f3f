/*
 * Logs a channelPlay event. The map gets channel fields, then device fields, then the userClick
 * flag. Page fields from the current vector data are added only when the context is the MainPage.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import api.ChannelItem;
import live.free.tv.MainPage;

public final class ChannelPlayEvent implements Runnable {
    public final ChannelItem channel;
    public final boolean userClick;
    public final Context context;

    public ChannelPlayEvent(Context context, ChannelItem channelItem, boolean userClick) {
        this.channel = channelItem;
        this.userClick = userClick;
        this.context = context;
    }

    @Override
    public final void run() {
        ArrayMap arrayMap = new ArrayMap();
        Analytics.putChannelParams(channel, arrayMap);
        Analytics.putDeviceParams(arrayMap);
        // Written after both helpers, so this value replaces any userClick key either of them set.
        arrayMap.put("userClick", userClick);
        if (context instanceof MainPage) {
            Analytics.putPageParams(arrayMap, ((MainPage) context).getCurrentVectorData());
        }
        Analytics.logEvent(context, "channelPlay", arrayMap);
    }
}
