/*
 * Runs one of several small client actions chosen by an integer id. Ids 0 to 3 each log a
 * single-parameter analytics event. Any other id appends the value to the cached blacklist of
 * users and writes the blacklist to a file. The two-argument constructor fixes the id at 4, which
 * selects the blacklist branch.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import org.greenrobot.eventbus.EventBus;

import events.ListRefreshEvent;

import live.free.tv.utils.TvUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClientEventTask implements Runnable {
    public final int id;
    public final Context context;
    public final String value;

    public ClientEventTask(String value, Context context, int id) {
        this.id = id;
        this.value = value;
        this.context = context;
    }

    public final void run() {
        int id = this.id;
        Context context = this.context;
        String value = this.value;
        // Id to event mapping: 0 is "dialogShow" with "type", 1 is "selectProfileBackground" with
        // "background", 2 is "splashClick" with "url", and 3 is "schemeDialogReaction" with
        // "reaction". In each case the value is the only parameter.
        switch (id) {
            case 0: {
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("type", value);
                Analytics.logEvent(context, "dialogShow", map);
                return;
            }
            case 1: {
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("background", value);
                Analytics.logEvent(context, "selectProfileBackground", map);
                return;
            }
            case 2: {
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("url", value);
                Analytics.logEvent(context, "splashClick", map);
                return;
            }
            case 3: {
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("reaction", value);
                Analytics.logEvent(context, "schemeDialogReaction", map);
                return;
            }
            default:
                // Holding browseCountLock makes the lazy load, the append and the file write one
                // step with respect to any other code that synchronizes on the same lock.
                synchronized (LocalDataCache.browseCountLock) {
                    if (LocalDataCache.blacklistCache == null) {
                        LocalDataCache.blacklistCache = LocalDataCache.getBlacklist(context);
                    }
                    // A blacklist without a "users" array gets an empty one attached before the
                    // append.
                    JSONArray users = LocalDataCache.blacklistCache.optJSONArray("users");
                    if (users == null) {
                        users = new JSONArray();
                        try {
                            LocalDataCache.blacklistCache.put("users", users);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The value is appended without a duplicate check, so adding the same user
                    // twice leaves two entries. ListRefreshEvent is posted before the file write,
                    // so subscribers see the in-memory cache already updated.
                    users.put(value);
                    EventBus.getDefault().post(new ListRefreshEvent());
                    JSONObject blacklist = LocalDataCache.blacklistCache;
                    // The file is written only when TvUtils.isNotEmptyObject accepts the
                    // blacklist.
                    if (TvUtils.isNotEmptyObject(blacklist)) {
                        TvUtils.writeFileText(context, "freetv_blacklist.json", blacklist.toString());
                    }
                }
                return;
        }
    }

    /**
     * The fixed id 4 routes run() to the default blacklist branch.
     */
    public ClientEventTask(Context context, String value) {
        this.id = 4;
        this.context = context;
        this.value = value;
    }
}
