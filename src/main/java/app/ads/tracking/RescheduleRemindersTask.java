/*
 * Re-syncs reminder alarms with the given reminder data, starting from a card list built from that
 * data. For each card it cancels the reminder alarm when the card is not visible or is expired,
 * and otherwise schedules one at the card's sort time. It then saves the card list as the stored
 * reminders and posts refresh and data-changed events.
 */
package app.ads.tracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

import api.ChannelItem;
import events.DataChangedEvent;
import events.RefreshEvent;
import push.PushUtils;
import org.greenrobot.eventbus.EventBus;

public final class RescheduleRemindersTask implements Runnable {
    public final JSONArray reminders;
    public final Context context;

    public RescheduleRemindersTask(Context context, JSONArray reminders) {
        this.reminders = reminders;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            JSONArray cards = LocalDataCache.buildCardList("reminders", this.reminders);
            for (int i = 0; i < cards.length(); i++) {
                Context context = this.context;
                ChannelItem channelItem = new ChannelItem(cards.getJSONObject(i));
                boolean isVisible = channelItem.isVisible(context);
                long sortTime = channelItem.getSortTime(context);
                // The request code is the hash of the same key RemoveReminderTask matches on: the
                // reference for visible cards, the reference plus sort time otherwise. Each card
                // therefore keys its own alarm.
                int requestCode = (isVisible ? channelItem.reference.hashCode() : (channelItem.reference + sortTime).hashCode());
                if (!isVisible || channelItem.isExpired()) {
                    PushUtils.getInstance();
                    Intent intent = new Intent("tv.local.notification.LIVE_REMINDER");
                    intent.putExtra("channelHashCode", requestCode);
                    // Setting the package limits the broadcast to this app. cancel only removes an
                    // alarm whose PendingIntent has this request code and an equal intent, with
                    // extras not compared.
                    intent.setPackage(context.getPackageName());
                    ((AlarmManager) context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(context, requestCode, intent, 201326592));
                } else {
                    PushUtils.getInstance();
                    PushUtils.scheduleLiveReminder(context, requestCode, sortTime);
                }
            }
            // Every card is saved, including those whose alarms were just cancelled.
            LocalDataCache.saveReminders(context, cards);
            EventBus.getDefault().post(new RefreshEvent());
            EventBus.getDefault().post(new DataChangedEvent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
