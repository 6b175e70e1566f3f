/*
 * Trims a channel's stored watch history to the given item list. It loads the history object and,
 * if the channel id is present, removes each id under its watched object that matches no UrlItem
 * id. It then saves the history back.
 */
package app.ads.tracking;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import api.UrlItem;

public final class PruneWatchedTask implements Runnable {
    public final Context context;
    public final String channelId;
    public final List items;

    public PruneWatchedTask(Context context, String channelId, List items) {
        this.context = context;
        this.channelId = channelId;
        this.items = items;
    }

    @Override
    public final void run() {
        String channelId = this.channelId;
        Context context = this.context;
        List urlItems = this.items;
        try {
            JSONObject obj = LocalDataCache.getHistory(context);
            // An unknown channel id leaves storage untouched and skips the save.
            if (obj.has(channelId)) {
                JSONObject watched = obj.getJSONObject(channelId).getJSONObject("watched");
                int i = 0;
                // i only advances past kept entries; a removed entry shifts the following names down
                while (watched.names() != null && i < watched.names().length()) {
                    String watchId = watched.names().getString(i);
                    // An empty item list clears every watched entry.
                    if (urlItems.isEmpty()) {
                        watched.remove(watchId);
                        continue;
                    }
                    for (int j = 0; j < urlItems.size(); j++) {
                        if (watchId.equals(((UrlItem) urlItems.get(j)).id)) {
                            i++;
                            break;
                        }
                        // Reaching the last item without a match means no item has this id.
                        if (j == urlItems.size() - 1) {
                            watched.remove(watchId);
                        }
                    }
                }
                LocalDataCache.saveHistory(context, obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
