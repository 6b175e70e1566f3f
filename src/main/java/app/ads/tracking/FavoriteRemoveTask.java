/*
 * Removes a channel from the stored interests by rebuilding the array without the entries whose
 * "_id" matches the item's. It then saves the array and runs the same follow-up work as adding:
 * settings task, main page refresh, user library update and push task.
 */
package app.ads.tracking;

import android.content.Context;

import live.free.tv.MainPage;
import live.free.tv.MainPageResumeRunnable;

import push.PushTask;
import push.PushUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.SettingsRunnable;

import api.ApiClient;

public final class FavoriteRemoveTask implements Runnable {

    public final Context context;
    public final JSONObject item;
    public final boolean notify;

    public FavoriteRemoveTask(Context context, JSONObject item) {
        this.context = context;
        this.item = item;
        notify = true;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final JSONArray array = LocalDataCache.getInterests(context);
        JSONArray newArray = new JSONArray();
        // Every matching entry is dropped, so duplicates go together, and array slots that are not
        // JSON objects are left out of the new array too. Example: an item without "_id" compares
        // as "", which removes every stored entry that also lacks "_id".
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                String id = json.optString("_id");
                if (!id.equals(item.optString("_id"))) {
                    newArray.put(json);
                } else if (json.length() != 0) {
                    // Each removed non-empty entry is posted to the Analytics handler, wrapped in
                    // a task built from it.
                    Analytics.getHandler(context).post(new androidx.window.embedding.a_2(13, json, context));
                }
            }
        }
        // The array is saved even when nothing matched, so the follow-up work always runs.
        LocalDataCache.saveInterests(context, newArray);
        LocalDataCache.runOnLocalThread(new SettingsRunnable(context, 2));

        if (notify && context instanceof MainPage) {
            final MainPage mainPage = (MainPage) context;
            mainPage.runOnUiThread(new MainPageResumeRunnable(mainPage, 0));
        }

        ApiClient.updateUserLibrary(context);

        final PushUtils instance3 = PushUtils.getInstance();
        PushUtils.postToWorker(new PushTask(instance3, context, 0));
    }
}
