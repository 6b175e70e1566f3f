/*
 * Logs an "externalLinkEnd" event summarizing playback of an external link. It records episode and
 * optional page parameters, device parameters, the link, timing and stall counts, the current
 * network type and the HTTP user agent. The network type is read when the task runs, not when it
 * is created.
 */
package app.ads.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.ArrayMap;

import api.UrlItem;

import live.free.tv.MainPage;

public final class ExternalLinkEndEvent implements Runnable {
    public final UrlItem playbackInfo;
    public final Context context;
    public final int time;
    public final int playingTime;
    public final int stuckTimes;
    public final int startPlayingAt;

    public ExternalLinkEndEvent(int time, int playingTime, int stuckTimes, int startPlayingAt, Context context, UrlItem urlItem) {
        this.playbackInfo = urlItem;
        this.context = context;
        this.time = time;
        this.playingTime = playingTime;
        this.stuckTimes = stuckTimes;
        this.startPlayingAt = startPlayingAt;
    }

    public final void run() {
        ArrayMap arrayMap = new ArrayMap();
        UrlItem urlItem = this.playbackInfo;
        Analytics.putEpisodeParams(urlItem, arrayMap);
        Context context = this.context;
        if (context instanceof MainPage) {
            Analytics.putPageParams(arrayMap, ((MainPage) context).getCurrentVectorData());
        }
        Analytics.putDeviceParams(arrayMap);
        // urlItem must be non-null here, because its ref field is read directly and logged as
        // "link".
        arrayMap.put("link", urlItem.ref);
        arrayMap.put("time", Integer.valueOf(this.time));
        arrayMap.put("playingTime", Integer.valueOf(this.playingTime));
        arrayMap.put("stuckTimes", Integer.valueOf(this.stuckTimes));
        int startPlayingAt = this.startPlayingAt;
        // -1 means there is no start position, so the key is left out. Any other value, including
        // 0, is logged.
        if (startPlayingAt != -1) {
            arrayMap.put("startPlayingAt", Integer.valueOf(startPlayingAt));
        }
        // "connectivity" is the connectivity system service, and types 1 and 0 are
        // ConnectivityManager.TYPE_WIFI and TYPE_MOBILE. No active network, or any other type such
        // as ethernet, reports "unknown".
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == 1) {
            arrayMap.put("networkStatus", "wifi");
        } else if (activeNetworkInfo != null && activeNetworkInfo.getType() == 0) {
            arrayMap.put("networkStatus", "wwan");
        } else {
            arrayMap.put("networkStatus", "unknown");
        }
        // The http.agent system property holds the default user-agent string. If the property is
        // unset, the key maps to null.
        arrayMap.put("browserVersion", System.getProperty("http.agent"));
        Analytics.logEvent(context, "externalLinkEnd", arrayMap);
    }
}
