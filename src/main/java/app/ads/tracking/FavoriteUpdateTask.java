/*
 * Removes every stored favorite whose "ref" equals the item's reference, saves the remainder and
 * refreshes the badge. It logs the removal once and queues category entries for the item.
 * Afterwards it asks the API client to update the user library and the push helper to refresh
 * notifications, whether or not the JSON work succeeded.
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

import push.PushUtils;

public final class FavoriteUpdateTask implements Runnable {
    public final Context context;
    public final ChannelItem item;

    public FavoriteUpdateTask(Context context, ChannelItem item) {
        this.context = context;
        this.item = item;
    }

    public final void run() {
        Context context = this.context;
        ChannelItem item = this.item;
        try {
            JSONArray favorites = LocalDataCache.getFavorites(context);
            JSONArray remaining = new JSONArray();
            for (int i = 0; i < favorites.length(); i++) {
                // getJSONObject throws on an element that is not an object, which aborts the loop
                // before anything is saved. The _id-based removal task skips such elements
                // instead.
                JSONObject favorite = favorites.getJSONObject(i);
                // Matching is by "ref" against item.reference, not by "_id". All matches are
                // removed, but the removal is logged only once.
                if (!item.reference.equals(favorite.optString("ref"))) {
                    remaining.put(favorite);
                }
            }
            LocalDataCache.saveFavorites(context, remaining);
            if (context instanceof MainPage) {
                MainPage mainPage = (MainPage) context;
                mainPage.runOnUiThread(new BadgeUpdater(mainPage));
            }
            if (item != null) {
                Analytics.getHandler(context).post(new ReminderAction(item, context, 0));
            }
            JSONObject meta = item.meta;
            if (meta != null) {
                JSONArray categories = meta.optJSONArray("category");
                if (categories != null) {
                    JSONArray entries = new JSONArray();
                    // Same category expansion as the _id-based task: one {vectorId, ref} object
                    // per category entry, handed to the local thread as a single batch.
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject entry = new JSONObject();
                        entry.put("vectorId", item.vectorId);
                        entry.put("ref", categories.optString(i));
                        entries.put(entry);
                    }
                    Object lock = RecommendationStore.lock;
                    LocalDataCache.runOnLocalThread(new com.applovin.exoplayer2.d.d0_2(-5, entries, context, 2));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both calls sit outside the try, so they still run after a JSONException.
        ApiClient.updateUserLibrary(context);
        PushUtils.getInstance().refreshNotifications(context);
    }
}
