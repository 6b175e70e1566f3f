/*
 * Marks an episode as watched in the local history by making sure the path
 * history[channelId]["watched"][episodeId] exists, then saves the history.
 */
package app.ads.tracking;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class WatchedMarkTask implements Runnable {
    public final Context context;
    public final String channelId;
    public final String episodeId;

    public WatchedMarkTask(Context context, String channelId, String episodeId) {
        this.context = context;
        this.channelId = channelId;
        this.episodeId = episodeId;
    }

    /**
     * Missing levels are created on demand and existing ones are kept, so marking an
     * already-watched episode changes nothing but still rewrites the history. For channel "c1" and
     * episode "e7" on an empty history, the saved object becomes {"c1":{"watched":{"e7":""}}}. If
     * channelId or "watched" already holds a non-object, getJSONObject throws and the save is
     * skipped.
     */
    public final void run() {
        String episodeId = this.episodeId;
        Context context = this.context;
        String channelId = this.channelId;
        try {
            JSONObject history = LocalDataCache.getHistory(context);
            if (!history.has(channelId)) {
                history.put(channelId, new JSONObject());
            }
            JSONObject channelHistory = history.getJSONObject(channelId);
            if (!channelHistory.has("watched")) {
                channelHistory.put("watched", new JSONObject());
            }
            JSONObject watched = channelHistory.getJSONObject("watched");
            if (!watched.has(episodeId)) {
                watched.put(episodeId, "");
            }
            LocalDataCache.saveHistory(context, history);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
