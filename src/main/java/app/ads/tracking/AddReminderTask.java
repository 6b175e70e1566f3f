/*
 * Adds a channel to the locally stored reminder list and then announces the change. It reads the
 * current reminders, appends the channel's sanitized data and writes the array back. It then posts
 * refresh and data-changed events on the default EventBus and queues a follow-up runnable on the
 * Analytics handler. Finally it may open a rating dialog.
 */
package app.ads.tracking;

import android.content.Context;

import live.free.tv.MainPage;

import org.json.JSONArray;

import api.ChannelItem;
import app.draritra.vlive.ui.dialogs.fragments.DialogActionRunnable;
import app.prefs.RatingHelper;
import events.DataChangedEvent;
import events.RefreshEvent;
import ui.listeners.RatingDialog;
import org.greenrobot.eventbus.EventBus;

public final class AddReminderTask implements Runnable {
    public final Context context;
    public final ChannelItem channel;
    public final String source;

    public AddReminderTask(Context context, String source, ChannelItem channelItem) {
        this.context = context;
        this.channel = channelItem;
        this.source = source;
    }

    @Override
    public final void run() {
        Context context = this.context;
        JSONArray reminders = LocalDataCache.getReminders(context);
        // There is no duplicate check, so running this twice for the same channel stores two
        // entries.
        reminders.put(LocalDataCache.sanitizeJson(channel.data));
        LocalDataCache.saveReminders(context, reminders);
        // Events go out only after the save, so subscribers that reload reminders see the new
        // entry.
        EventBus.getDefault().post(new RefreshEvent());
        EventBus.getDefault().post(new DataChangedEvent());
        // This runnable is posted to the Analytics handler rather than run inline.
        Analytics.getHandler(context).post(new DialogActionRunnable(channel, 4, source, context));
        // Needs the MainPage as context, and is skipped while a pop-up holds AppConfig.suppressPopUps.
        if ((context instanceof MainPage) && !AppConfig.suppressPopUps && RatingHelper.shouldShowRating(context)) {
            new RatingDialog(context, "reminder").show();
        }
    }
}
