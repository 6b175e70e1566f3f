/*
 * Tracks and toggles whether a channel item is a favorite (action type 0) or has a live reminder
 * (action type 1), and reports the result through two runnables. execute only reads the stored
 * state and runs the matching runnable. onClick flips the state, persists it through tasks on
 * LocalDataCache's local thread, and for reminders schedules or cancels an alarm. Callers set the
 * item, action type and both runnables first; onClick returns at once while any of them is null.
 */
package caldador;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import api.ChannelItem;

import app.ads.tracking.AddReminderTask;
import app.ads.tracking.FavoriteUpdateTask;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.RemoveReminderTask;

import org.json.JSONObject;

import push.PushUtils;

import ui.listeners.DialogFactory;

public final class ProgramClickListener implements View.OnClickListener {
    public final Context context;
    public Runnable onSubscribed;
    public Runnable onUnsubscribed;

    public String source;
    /**
     * -1 means no action chosen yet, and execute then does nothing; only 0 and 1 change any state.
     */
    public int actionType = -1;

    public JSONObject item;
    public Boolean subscribed = false;

    public ProgramClickListener(Context context) {
        this.context = context;
    }

    public void markListSource() {
        source = "list";
    }

    public void execute() {
        if (item == null) {
            return;
        }

        // The key is _id when present, then id if that key exists, else ref; for an item with id
        // a7 and no _id the key is a7.
        String ref = "";
        if (item != null) {
            ref = item.optString("_id");
            if (ref.equals("")) {
                if (item.has("id"))
                    ref = item.optString("id");
                else
                    ref = item.optString("ref");
            }
        }

        if (actionType != -1) {
            switch (actionType) {
                case 0:
                    // Favorite state is looked up by this key, while the reminder check builds a
                    // ChannelItem from the whole item.
                    subscribed = LocalDataCache.isFavorite(context, ref);
                    break;

                case 1:
                    subscribed = LocalDataCache.isReminderSet(context, new ChannelItem(item));
                    break;

                default:
                    break;
            }

            if (subscribed && onSubscribed != null) {
                onSubscribed.run();
                return;
            }
            if (onUnsubscribed != null)
                onUnsubscribed.run();
        }
    }

    @Override
    public void onClick(View view) {
        if (item == null || onSubscribed == null || onUnsubscribed == null) {
            return;
        }
        ChannelItem channel = new ChannelItem(item);

        switch (actionType) {
            case 0:
                // subscribed holds the state after the toggle, so true means the channel is being
                // added.
                subscribed = !LocalDataCache.isFavorite(context, channel.id);
                if (subscribed) {
                    // Adding goes through the update-push dialog when the push settings enable it,
                    // otherwise straight to recordRecentPlay; removal runs a FavoriteUpdateTask.
                    boolean enableDialog = PushUtils.getSettings(context).optBoolean("enableUpdatePushDialog");
                    if (enableDialog) {
                        DialogFactory.showEnableUpdatePushDialog(context, source, channel).show();
                    } else {
                        LocalDataCache.recordRecentPlay(context, source, channel);
                    }
                    onSubscribed.run();
                } else {
                    LocalDataCache.runOnLocalThread(new FavoriteUpdateTask(context, channel));
                    onUnsubscribed.run();
                }
                break;

            case 1:
                subscribed = !LocalDataCache.isReminderSet(context, channel);
                // For a channel that is not visible, the flag has already flipped but no alarm,
                // task or runnable runs.
                if (!channel.isVisible(context))
                    break;
                long countdown = channel.getSortTime(context);
                // Both branches derive the request code from the reference alone, the key
                // TvLocalNotificationReceiver looks up when the alarm fires.
                int code = channel.reference.hashCode();
                if (subscribed) {
                    PushUtils.scheduleLiveReminder(context, code, countdown);
                    LocalDataCache.runOnLocalThread(new AddReminderTask(context, source, channel));
                    onSubscribed.run();
                } else {
                    // cancel the alarm scheduled for this live reminder
                    Intent intent = new Intent("tv.local.notification.LIVE_REMINDER");
                    intent.putExtra("channelHashCode", code);
                    intent.setPackage(context.getPackageName());
                    // AlarmManager cancels only a PendingIntent that matches the scheduled one by
                    // action, package and request code among other fields; the extra plays no part
                    // in that match.
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, code, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(broadcast);
                    LocalDataCache.runOnLocalThread(new RemoveReminderTask(context, channel));
                    onUnsubscribed.run();
                }
                break;

            default:
                break;
        }
    }

    public void setItem(JSONObject item) {
        this.item = item;
    }

    public void setOnSubscribed(Runnable onSubscribed) {
        this.onSubscribed = onSubscribed;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setOnUnsubscribed(Runnable onUnsubscribed) {
        this.onUnsubscribed = onUnsubscribed;
    }
}
