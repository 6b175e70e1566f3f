/*
 * Logs one of three events from a map built by the caller, chosen by id. Id 0 logs "itemClick"
 * unchanged. Id 1 adds push-notification state and logs "remotePushReceive". Any other id logs
 * "channelRecommend". The two-argument constructor selects the push branch.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import push.PushUtils;

import java.util.Map;

public final class ItemEvent implements Runnable {
    public final int id;
    public final Map map;
    public final Context context;

    public ItemEvent(Context context, ArrayMap map, int id) {
        this.id = id;
        this.context = context;
        this.map = map;
    }

    public final void run() {
        int id = this.id;
        Map map = this.map;
        Context context = this.context;
        switch (id) {
            case 0:
                Analytics.logEvent(context, "itemClick", map);
                return;
            case 1:
                PushUtils.getInstance().getClass();
                // These puts change the caller's map in place, so the caller sees "enabled",
                // "pushRefGroups" and "breakingNewsTopics" afterwards.
                map.put("enabled", Boolean.valueOf(PushUtils.isNotificationEnabled(context)));
                PushUtils.getInstance().getClass();
                map.put("pushRefGroups", PushUtils.getPushRefGroups(context));
                PushUtils.getInstance().getClass();
                map.put("breakingNewsTopics", PushUtils.getBreakingNewsTopics(context));
                Analytics.logEvent(context, "remotePushReceive", map);
                return;
            default:
                Analytics.logEvent(context, "channelRecommend", map);
                return;
        }
    }

    /**
     * The fixed id 1 routes run() to the remotePushReceive branch.
     */
    public ItemEvent(Context context, ArrayMap map) {
        this.id = 1;
        this.map = map;
        this.context = context;
    }
}
