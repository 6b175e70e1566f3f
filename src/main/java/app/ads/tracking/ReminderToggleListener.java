/*
 * Click listener that toggles a program reminder, keeping the selected state in a Boolean view tag
 * that must be set before the first click. Turning the reminder on schedules a wake-up alarm with
 * a reminder PendingIntent, queues a task that saves the request code and runs onSet. It then
 * shows either a follow-up dialog for the program's channel or a one-time snackbar. Turning it off
 * cancels the alarm, queues removal of the pending item and runs onCancel.
 */
package app.ads.tracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ui.listeners.VerificationDialog;
import ui.listeners.DialogDismissClickListener2;

import live.free.tv_jp.R;

import push.PushUtils;

import app.storage.settings.SnackbarHelper;

import org.json.JSONObject;

import app.actions.MultiActionClickListener;

import api.ChannelItem;

public final class ReminderToggleListener implements View.OnClickListener {

    public final Context context;
    /**
     * Both paths rebuild the PendingIntent from this code and reminderKey, so the cancel path can
     * address the alarm that the set path scheduled.
     */
    public final int requestCode;
    public final String reminderKey;
    /**
     * Wall-clock milliseconds for RTC_WAKEUP; it is unboxed when a reminder is set, so it must be
     * non-null then.
     */
    public final Long triggerTime;
    public final JSONObject program;
    public final Runnable onSet;
    public final Runnable onCancel;

    public ReminderToggleListener(Context context,
                                  int requestCode,
                                  String reminderKey,
                                  Long triggerTime,
                                  JSONObject program,
                                  Runnable onSet,
                                  Runnable onCancel) {
        this.context = context;
        this.requestCode = requestCode;
        this.reminderKey = reminderKey;
        this.triggerTime = triggerTime;
        this.program = program;
        this.onSet = onSet;
        this.onCancel = onCancel;
    }

    @Override
    public final void onClick(View v) {
        final boolean isSelected = !(Boolean) v.getTag(R.id.view_tag_pressed);
        v.setTag(R.id.view_tag_pressed, isSelected);

        if (isSelected) {
            // Build an intent for notification being set
            final PendingIntent pendingIntent = PushUtils.getInstance().createProgramReminderIntent(requestCode, context, reminderKey);
            final AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            // RTC_WAKEUP wakes the device when the wall clock reaches triggerTime.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);

            LocalDataCache.runOnLocalThread(new SaveIdAndNotifyTask(requestCode, context, program));

            onSet.run();

            // A program JSON leads to the dialog that offers channel actions; null leads to the
            // snackbar path.
            if (program != null) {
                final ChannelItem channelItem = new ChannelItem(program);

                final Context context1 = context;
                final LayoutInflater inflater = LayoutInflater.from(context);
                final View dialogView = inflater.inflate(R.layout.dialog_program_list_reminder_favorite, null);
                final VerificationDialog dialogBuilder = androidx.appcompat.app.f_2.b(context1, "programListAnnouncement", dialogView);
                final TextView positiveTV = dialogView.findViewById(R.id.dialog_positive_tv);
                final TextView negativeTV = dialogView.findViewById(R.id.dialog_negative_tv);
                // The positive button hands the dialog and the channel to
                // MultiActionClickListener; the negative button only dismisses the dialog.
                MultiActionClickListener channelActionsClickListener = new MultiActionClickListener(context1, 1, channelItem, dialogBuilder);
                positiveTV.setOnClickListener(channelActionsClickListener);
                negativeTV.setOnClickListener(new DialogDismissClickListener2(dialogBuilder, 1));
                dialogBuilder.show();
            } else {
                // The snackbar shows once: the flag is read with BadgeState.radioOff as its
                // default and set to true after showing, so later toggles skip it.
                final Boolean isSnackShown = GuidePrefs.getBoolean2(context, "isProgramListSnackBarShown", BadgeState.radioOff);
                if (!isSnackShown) {
                    SnackbarHelper.getInstance().showTypedSnackbar(context, 4, context.getString(R.string.jp_program_list_snack_bar_message), R.color.freetv_blue);
                    GuidePrefs.putBoolean(context, "isProgramListSnackBarShown", true);
                }
            }

        } else {
            // Build an intent for notification being cancelled
            final PendingIntent pendingIntent = PushUtils.getInstance().createProgramReminderIntent(requestCode, context, reminderKey);
            final AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            // No reference to the earlier PendingIntent is kept; the one passed here is rebuilt
            // with the same request code and key as at set time.
            alarmManager.cancel(pendingIntent);

            LocalDataCache.runOnLocalThread(new RemovePendingItemTask(requestCode, context, program));
            onCancel.run();
        }
    }
}
