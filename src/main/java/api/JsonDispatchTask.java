/*
 * Runnable that, when run, passes its stored context and JSON object to
 * LocalDataCache.saveRecentPlays on whatever thread runs it.
 */
package api;

import android.content.Context;

import org.json.JSONObject;

import app.ads.tracking.LocalDataCache;

public final class JsonDispatchTask implements Runnable {
    public final Context context;
    public final JSONObject json;

    public JsonDispatchTask(Context context, JSONObject json) {
        this.context = context;
        this.json = json;
    }

    @Override
    public final void run() {
        LocalDataCache.saveRecentPlays(this.context, this.json);
    }
}
