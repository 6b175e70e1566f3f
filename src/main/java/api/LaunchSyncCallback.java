/*
 * Applies a launch sync response: favorites, recent plays and live reminders are each handed to a
 * task on the local data thread, geolocation is saved to user settings, and the listener is then
 * notified on the main thread. Any parse failure or request failure reports onLogoutFailed to the
 * listener instead.
 */
package api;

import app.ads.tracking.UserSettings;
import android.content.Context;

import app.draritra.vlive.DispatchRunnable;
import app.draritra.vlive.ui.dialogs.ActionRunnable;

import live.free.tv.GlobalApplication;
import live.free.tv.fragments.LogoutCallback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.FavoritesSyncTask;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.RescheduleRemindersTask;
import app.ads.tracking.SettingsCache;

public final class LaunchSyncCallback extends ApiCallback {

    public final Context syncContext;
    public final ApiClient.ApiListener listener;

    /**
     * The listener is always a LogoutCallback, which is what makes the casts below hold.
     */
    public LaunchSyncCallback(Context context, Context context1, LogoutCallback listener) {
        super(context, false);
        syncContext = context1;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String body, Response response) {
        ApiClient.ApiListener listener = this.listener;
        final Context context = syncContext;
        try {
            JSONObject data = new JSONObject(body);
            JSONObject result = data.getJSONObject("launchSync");
            // optJSONArray gives null for an absent list, and that null is passed on to each task
            // unchanged.
            final JSONArray favorites = result.optJSONArray("favorites");
            LocalDataCache.runOnLocalThread(new FavoritesSyncTask(context, favorites));

            final JSONArray traces = result.optJSONArray("recentPlays");
            LocalDataCache.runOnLocalThread(new ActionRunnable(14, traces, context));

            final JSONArray reminders = result.optJSONArray("liveReminders");
            LocalDataCache.runOnLocalThread(new RescheduleRemindersTask(context, reminders));
            // geolocation
            try {
                // Geolocation sits in its own try so a missing geolocation object is only printed
                // and does not stop the listener dispatch below.
                JSONObject geoData = result.getJSONObject("geolocation");
                UserSettings.setGeolocation(context, geoData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (listener != null) {
                LogoutCallback callback = (LogoutCallback) listener;
                // The zero delay still defers the dispatch to a later main-thread turn, after all
                // three local tasks have been queued.
                GlobalApplication.postToMainThreadDelayed(new DispatchRunnable(callback, 11), 0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                ((LogoutCallback) listener).onLogoutFailed();
            }
        }
    }

    @Override
    public final void notifyFailure(Request request, Response response, String message, Throwable e) {
        ApiClient.ApiListener listener = this.listener;
        if (listener != null) {
            ((LogoutCallback) listener).onLogoutFailed();
        }
    }
}
