/*
 * Adds one channel JSON to the locally stored interests and then passes the change on. It queues a
 * settings task, refreshes the main page, posts a bridge task for the channel, calls ApiClient to
 * update the user library and queues a push task. A channel whose "_id" is already stored stops
 * the task before anything changes.
 */
package app.ads.tracking;

import android.content.Context;

import live.free.tv.MainPage;
import live.free.tv.MainPageResumeRunnable;

import app.acps.bridge.BridgeRunnable;

import push.PushTask;
import push.PushUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.SettingsRunnable;

import api.ApiClient;

public final class FavoriteAddTask implements Runnable {

    public final Context context;
    public final JSONObject item;
    public final boolean notify;
    public final String source;

    public FavoriteAddTask(Context context, String source, JSONObject item) {
        this.context = context;
        this.item = item;
        notify = true;
        this.source = source;
    }

    @Override
    public final void run() {
        final JSONObject channel = item;
        final String channelId = channel.optString("_id");
        final Context context = this.context;
        final boolean alreadyExist = LocalDataCache.isInterested(context, channelId);
        // Duplicates return early, so none of the follow-up work (refresh, library update, push
        // task) runs for them.
        if (alreadyExist) return;
        final JSONArray array = LocalDataCache.getInterests(context);
        array.put(channel);
        LocalDataCache.saveInterests(context, array);
        LocalDataCache.runOnLocalThread(new SettingsRunnable(context, 2));

        // notify is always true from this constructor, so the refresh depends only on the context
        // being a MainPage. It goes through runOnUiThread because ListItemClickListener hands this
        // task to LocalDataCache.runOnLocalThread.
        if (notify && context instanceof MainPage) {
            final MainPage mainPage = (MainPage) context;
            mainPage.runOnUiThread(new MainPageResumeRunnable(mainPage, 0));
        }
        // An empty JSON object skips the bridge post but is still saved.
        if (channel.length() != 0) {
            Analytics.getHandler(context).post(new BridgeRunnable(channel, 4, source, context));
        }

        ApiClient.updateUserLibrary(context);

        final PushUtils instance3 = PushUtils.getInstance();
        PushUtils.postToWorker(new PushTask(instance3, context, 0));
    }
}
