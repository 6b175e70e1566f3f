/*
 * Merges a list of channels picked during onboarding into the stored interests. Each channel whose
 * "_id" is not yet present is added, and a bridge task tagged "onboarding" is posted for each new
 * non-empty one. The merged array is then saved and the same follow-up work as a single favorite
 * add runs: settings task, main page refresh, user library update and push task.
 */
package app.ads.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import live.free.tv.MainPage;
import live.free.tv.MainPageResumeRunnable;

import app.acps.bridge.BridgeRunnable;

import push.PushTask;
import push.PushUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.SettingsRunnable;

import api.ApiClient;

public final class OnboardingSyncTask implements Runnable {

    public final Context context;
    public final List items;
    public final String source;

    public OnboardingSyncTask(Context context, ArrayList list) {
        this.context = context;
        items = list;
        source = "onboarding";
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final JSONArray array = LocalDataCache.getInterests(context);
        // Each list element must be a JSONObject or the cast throws. New items are appended before
        // the next one is checked, so a list [A, A] on an empty store adds A once, because the
        // second A finds the first.
        for (Object item : items) {
            final JSONObject json = (JSONObject) item;
            final String _id = json.optString("_id");
            boolean found = false;
            for (int i = 0; i < array.length(); i++) {
                final JSONObject tempJSON = array.optJSONObject(i);
                if (tempJSON != null && tempJSON.optString("_id").equals(_id)) {
                    found = true;
                    break;
                }
            }
            // The scan is linear per item, so n new items against m stored ones take about n times
            // m comparisons.
            if (!found) {
                array.put(json);
                if (json.length() != 0) {
                    Analytics.getHandler(context).post(new BridgeRunnable(json, 4, source, context));
                }
            }
        }
        // Unlike FavoriteAddTask, saving and the follow-up work run even when every item was
        // already stored.
        LocalDataCache.saveInterests(context, array);
        LocalDataCache.runOnLocalThread(new SettingsRunnable(context, 2));

        // There is no notify flag here: a MainPage context is always refreshed.
        if (context instanceof MainPage) {
            final MainPage mainPage = (MainPage) context;
            mainPage.runOnUiThread(new MainPageResumeRunnable(mainPage, 0));
        }

        ApiClient.updateUserLibrary(context);

        final PushUtils instance3 = PushUtils.getInstance();
        PushUtils.postToWorker(new PushTask(instance3, context, 0));
    }
}
