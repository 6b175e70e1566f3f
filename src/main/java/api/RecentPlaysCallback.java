package api;

import android.content.Context;

import org.json.JSONObject;

import app.ads.tracking.LocalDataCache;

/**
 * Saves the given recent-plays object (file and cache) when run, on the local-data thread.
 */
public final class RecentPlaysCallback implements Runnable {
    public final Context context;
    public final JSONObject recentPlays;

    public RecentPlaysCallback(Context context, JSONObject recentPlays) {
        this.context = context;
        this.recentPlays = recentPlays;
    }

    @Override
    public final void run() {
        LocalDataCache.saveRecentPlays(context, recentPlays);
    }
}
