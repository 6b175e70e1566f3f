/*
 * Runnable that logs a "pushSettingsUpdate" event with the enabled flag, the source string "by"
 * and, when present, the push groups and breaking news topics.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

import org.json.JSONObject;

public final class PushSettingsEvent implements Runnable {
    @Override
    public final void run() {
        Map<String, Object> params = new ArrayMap<>();

        params.put("enabled", enabled);

        // Null JSON objects are left out entirely, not stored as null values.
        if (pushRefGroups != null) {
            // Both JSONObject values reach only the sampled HTTP body; logEvent's Bundle
            // conversion drops them from the Firebase event.
            params.put("pushRefGroups", pushRefGroups);
        }

        if (breakingNewsTopics != null) {
            params.put("breakingNewsTopics", breakingNewsTopics);
        }

        // "by" is always put, even when null.
        params.put("by", by);

        Analytics.logEvent(context, "pushSettingsUpdate", params);
    }

    public final Context context;
    public final JSONObject pushRefGroups;
    public final JSONObject breakingNewsTopics;
    public final boolean enabled;
    public final String by;

    public PushSettingsEvent(Context context, String by, JSONObject pushRefGroups, JSONObject breakingNewsTopics, boolean enabled) {
        this.enabled = enabled;
        this.pushRefGroups = pushRefGroups;
        this.breakingNewsTopics = breakingNewsTopics;
        this.by = by;
        this.context = context;
    }
}
