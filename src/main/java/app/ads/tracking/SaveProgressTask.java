/*
 * Records playback progress for one track of a channel. It writes the last played track and its
 * time into the channel's entry in the local history, stores the track's played time and duration
 * under watched, and saves. It then sends the progress to the server unless that track was sent a
 * few seconds earlier. This is the same watched map that PruneWatchedTask trims.
 */
package app.ads.tracking;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ChannelItem;
import api.UrlItem;

public final class SaveProgressTask implements Runnable {
    public final UrlItem track;
    public final int time;
    public final int videoDuration;
    public final ChannelItem channel;
    public final Context context;

    public SaveProgressTask(int time, int videoDuration, Context context, ChannelItem channel, UrlItem track) {
        this.track = track;
        this.time = time;
        this.videoDuration = videoDuration;
        this.channel = channel;
        this.context = context;
    }

    @Override
    public final void run() {
        UrlItem track = this.track;
        int time = this.time;
        int videoDuration = this.videoDuration;
        ChannelItem channel = this.channel;
        Context context = this.context;
        try {
            // time and videoDuration are stored unchanged, in whatever units the caller uses.
            JSONObject lastPlayed = new JSONObject();
            lastPlayed.put("lastPlayedId", track.id);
            lastPlayed.put("lastPlayedTime", time);
            lastPlayed.put("lastPlayedVideoDuration", videoDuration);
            String channelId = channel.id;
            JSONObject history = LocalDataCache.getHistory(context);
            // The first play of a channel creates its history entry here, and its watched map just
            // below.
            if (!history.has(channelId)) {
                history.put(channelId, new JSONObject());
            }
            JSONObject channelHistory = history.getJSONObject(channelId);
            channelHistory.put("lastPlayedVideo", lastPlayed);
            JSONObject watched = channelHistory.optJSONObject("watched");
            if (watched == null) {
                watched = new JSONObject();
                channelHistory.put("watched", watched);
            }
            JSONObject progress = new JSONObject();
            progress.put("playedTime", time);
            progress.put("videoDuration", videoDuration);
            // There is one entry per track id, and a later save for the same track overwrites it.
            watched.put(track.id, progress);
            // The local save happens before the throttle check, so progress is kept even when the
            // server call is skipped.
            LocalDataCache.saveHistory(context, history);
            JSONObject timestamps = SettingsCache.getJsonObject(context, "lastUpdateVideoProgressTimestamp", "{}");
            // optLong gives 0 for a track never sent, so that track's first save always reaches
            // the server. Timestamps are in seconds: a last send at 100 and now 105 differ by 5,
            // which is not above 5, so the send is skipped; at 106 it goes out.
            long lastUpdate = timestamps.optLong(track.id);
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            // sync to the server at most once every 5 seconds per video
            if (currentTimeMillis - lastUpdate > 5) {
                ApiClient.updateUserVideoProgress(time, videoDuration, context, channelId, track.id);
                // A failure to store the timestamp is caught here, so it does not reach the outer
                // handler.
                try {
                    timestamps.put(track.id, currentTimeMillis);
                    SettingsCache.putJsonObject(context, "lastUpdateVideoProgressTimestamp", "{}", timestamps);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            channel.getTitle();
            track.getTitle();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
