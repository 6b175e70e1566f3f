/*
 * Removes the favorite whose "_id" equals id from the stored favorites. For the removed channel it
 * logs the removal and queues one category entry per category. It then saves the filtered list and
 * refreshes the badge. The user-library update at the end runs even if the JSON work fails
 * partway.
 */
package app.ads.tracking;

import android.content.Context;

import api.ApiClient;
import api.ChannelItem;

import app.storage.settings.RecommendationStore;

import live.free.tv.BadgeUpdater;
import live.free.tv.MainPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteRefreshTask implements Runnable {
    public final Context context;
    public final String id;

    public FavoriteRefreshTask(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public final void run() {
        Context context = this.context;
        try {
            JSONArray favorites = LocalDataCache.getFavorites(context);
            JSONArray remaining = new JSONArray();
            // Every entry whose "_id" matches is removed and handled, so duplicates each get their
            // own log and category batch. Elements that are not JSON objects are dropped from the
            // saved list, because optJSONObject returns null for them.
            for (int i = 0; i < favorites.length(); i++) {
                JSONObject favorite = favorites.optJSONObject(i);
                if (favorite != null) {
                    if (!this.id.equals(favorite.optString("_id"))) {
                        remaining.put(favorite);
                    } else {
                        ChannelItem channelItem = new ChannelItem(favorite);
                        // ReminderAction with id 0 logs "favoriteRemove". It is posted to the
                        // handler from Analytics.getHandler rather than run inline.
                        Analytics.getHandler(context).post(new ReminderAction(channelItem, context, 0));
                        JSONObject meta = channelItem.meta;
                        if (meta != null) {
                            JSONArray categories = meta.optJSONArray("category");
                            if (categories != null) {
                                JSONArray entries = new JSONArray();
                                // One entry is built per category string, each paired with the
                                // channel's vectorId. For example, categories ["news","sports"]
                                // with vectorId "v1" give
                                // [{"vectorId":"v1","ref":"news"},{"vectorId":"v1","ref":"sports"}].
                                for (int j = 0; j < categories.length(); j++) {
                                    JSONObject entry = new JSONObject();
                                    entry.put("vectorId", channelItem.vectorId);
                                    entry.put("ref", categories.optString(j));
                                    entries.put(entry);
                                }
                                Object lock = RecommendationStore.lock;
                                LocalDataCache.runOnLocalThread(new com.applovin.exoplayer2.d.d0_2(-5, entries, context, 2));
                            }
                        }
                    }
                }
            }
            // The filtered list replaces the stored one only after the whole loop finishes, so a
            // JSONException from entry.put skips the save.
            LocalDataCache.saveFavorites(context, remaining);
            if (context instanceof MainPage) {
                MainPage mainPage = (MainPage) context;
                mainPage.runOnUiThread(new BadgeUpdater(mainPage));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so the library update happens even when the save was
        // skipped.
        ApiClient.updateUserLibrary(context);
    }
}
