/*
 * Runnable that appends itemId to the stored program-list reminders and saves the array. It then
 * posts an object with code 15 to the Analytics handler, passing a ChannelItem built from item, or
 * null when item is null.
 */
package app.ads.tracking;

import static app.ads.tracking.Analytics.getHandler;
import static app.ads.tracking.ContentStore.getProgramListReminders;
import static app.ads.tracking.ContentStore.saveProgramListReminders;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ChannelItem;

public final class SaveIdAndNotifyTask implements Runnable {
    public final Context context;
    public final int itemId;
    public final JSONObject item;

    public SaveIdAndNotifyTask(int itemId, Context context, JSONObject item) {
        this.context = context;
        this.itemId = itemId;
        this.item = item;
    }

    @Override
    public void run() {
        Context context = this.context;
        JSONArray currentReminders = getProgramListReminders(context);
        // Appended without a presence check, so an id already stored ends up listed twice.
        currentReminders.put(itemId);
        saveProgramListReminders(context, currentReminders);

        JSONObject item = this.item;
        if (item != null) {
            ChannelItem c = new ChannelItem(item);
            getHandler(context).post(new androidx.core.content.res.a_2(15, c, context));
        } else{
            getHandler(context).post(new androidx.core.content.res.a_2(15, null, context));
        }
    }
}
