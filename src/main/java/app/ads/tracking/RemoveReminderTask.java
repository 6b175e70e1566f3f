/*
 * Deletes a channel from the stored reminders by rebuilding the array without the matching
 * entries. It then saves the result, posts refresh and data-changed events, and queues a reminder
 * action on the Analytics handler.
 */
package app.ads.tracking;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ChannelItem;
import events.DataChangedEvent;
import events.RefreshEvent;
import org.greenrobot.eventbus.EventBus;

public final class RemoveReminderTask implements Runnable {
    public final Context context;
    public final ChannelItem channel;

    public RemoveReminderTask(Context context, ChannelItem channelItem) {
        this.context = context;
        this.channel = channelItem;
    }

    @Override
    public final void run() {
        Context context = this.context;
        JSONArray array = LocalDataCache.getReminders(context);
        // A new array is built instead of removing entries in place, so the loop's indexes stay
        // valid.
        JSONArray remaining = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects are not copied, so they disappear from the saved
            // list.
            if (item != null) {
                ChannelItem storedItem = new ChannelItem(item);
                String reference;
                String otherReference;
                // The match key is the reference alone for a visible item, otherwise the reference
                // with its sort time appended. For example, reference "abc" with sort time 1700
                // gives "abc1700". Both sides use this rule, and RescheduleRemindersTask hashes
                // the same key.
                if (storedItem.isVisible(context)) {
                    reference = storedItem.reference;
                } else {
                    reference = storedItem.reference + storedItem.getSortTime(context);
                }
                if (channel.isVisible(context)) {
                    otherReference = channel.reference;
                } else {
                    otherReference = channel.reference + channel.getSortTime(context);
                }
                // Every stored entry with an equal key is dropped, so duplicate entries are
                // removed together.
                if (!reference.equals(otherReference)) {
                    remaining.put(item);
                }
            }
        }
        LocalDataCache.saveReminders(context, remaining);
        EventBus.getDefault().post(new RefreshEvent());
        EventBus.getDefault().post(new DataChangedEvent());
        if (channel != null) {
            Analytics.getHandler(context).post(new ReminderAction(channel, context, 1));
        }
    }
}
