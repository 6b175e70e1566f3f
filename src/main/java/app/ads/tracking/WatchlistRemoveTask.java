/*
 * Removes the interest whose "_id" equals itemId from the stored interests. For each removed
 * non-empty entry it posts a follow-up to the analytics handler. It then saves the remainder and
 * queues a settings task on the local thread. Finally it refreshes MainPage on the UI thread when
 * the context is one and asks the API client to update the user library.
 */
package app.ads.tracking;

import android.content.Context;

import api.ApiClient;

import app.ads.SettingsRunnable;
import app.storage.settings.RecommendationStore;

import live.free.tv.MainPage;
import live.free.tv.MainPageResumeRunnable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WatchlistRemoveTask implements Runnable {
    /**
     * Always true, so the MainPage refresh below depends only on the context type.
     */
    public final boolean notifyUi = true;
    public final Context context;
    public final String itemId;

    public WatchlistRemoveTask(Context context, String itemId) {
        this.context = context;
        this.itemId = itemId;
    }

    public final void run() {
        String itemId = this.itemId;
        Context context = this.context;
        JSONArray interests = LocalDataCache.getInterests(context);
        JSONArray remaining = new JSONArray();
        for (int i = 0; i < interests.length(); i++) {
            // Elements that are not objects are dropped from the saved list. Every matching entry
            // is removed, and a matching empty object is removed without the follow-up post.
            JSONObject interest = interests.optJSONObject(i);
            if (interest != null) {
                if (!interest.optString("_id").equals(itemId)) {
                    remaining.put(interest);
                } else if (interest.length() != 0) {
                    Analytics.getHandler(context).post(new androidx.window.embedding.a_2(13, interest, context));
                }
            }
        }
        // The list is saved even when nothing matched, which rewrites it unchanged.
        LocalDataCache.saveInterests(context, remaining);
        Object lock = RecommendationStore.lock;
        LocalDataCache.runOnLocalThread(new SettingsRunnable(context, 2));
        if (this.notifyUi && (context instanceof MainPage)) {
            MainPage mainPage = (MainPage) context;
            mainPage.runOnUiThread(new MainPageResumeRunnable(mainPage, 0));
        }
        ApiClient.updateUserLibrary(context);
    }
}
