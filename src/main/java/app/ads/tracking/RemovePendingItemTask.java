/*
 * Runnable that removes an id from the stored program-list reminders and then posts a follow-up
 * task to the Analytics handler. It rebuilds the array with every copy of itemId left out and
 * saves it. The posted object gets code 14, the context, and a ChannelItem built from item, or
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

public final class RemovePendingItemTask implements Runnable {

    public RemovePendingItemTask(int itemId, Context c, JSONObject item) {
        this.context = c;
        this.itemId = itemId;
        this.item = item;
    }

    public final Context context;
    public final int itemId;
    public final JSONObject item;

    @Override
    public void run() {
        JSONArray reminders = new JSONArray();

        Context context = this.context;
        JSONArray rms = getProgramListReminders(context);
        for (int i = 0; i<rms.length(); i++) {
            // optInt gives 0 for an entry that cannot be read as an int, so such an entry is saved
            // back as 0 unless itemId is 0.
            int id = rms.optInt(i);
            if (id != itemId) reminders.put(id);
        }

        saveProgramListReminders(context, reminders);
        JSONObject item = this.item;
        if (item != null) {
            ChannelItem c = new ChannelItem(item);
            getHandler(context).post(new androidx.window.embedding.a_2(14, c, context));
        } else{
            getHandler(context).post(new androidx.window.embedding.a_2(14, null, context));
        }
    }
}
