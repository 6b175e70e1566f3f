/*
 * Handles taps on SettingsFragment's sleep timer row and treats the row text as the timer state.
 * When the text reads the label followed by off, it opens SleepTimerDialog, whose callback
 * switches the text to on. Otherwise it cancels the sleep alarm's PendingIntent and sets the text
 * back to off. It reads the fragment's activity and mSleepTextView directly, so the fragment's
 * view must be bound.
 */
package live.free.tv.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import live.free.tv.dialogs.SleepTimerDialog;
import live.free.tv_jp.R;

import app.ads.tracking.Analytics;

public final class SleepTimerClickListener implements View.OnClickListener {
    public final SettingsFragment settingsFragment;

    public SleepTimerClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        final SettingsFragment fragment = this.settingsFragment;
        Analytics.postActivityEvent(fragment.activity, "sleepTimer");
        // The comparison must use exactly the format SettingsFragment writes: label, a colon, two
        // spaces, then the off string. Any other text, including on, takes the cancel branch.
        if(fragment.mSleepTextView.getText().toString().equals(fragment.getString(R.string.settings_btn_sleep_timer)
                + ":  " + fragment.getString(R.string.settings_off))) {
            // Turn on sleep timer
            SleepTimerDialog sleepTimerDialog = new SleepTimerDialog(fragment.activity, () -> showSleepTimerOn(this));
            sleepTimerDialog.show();
        } else {
            // Turn off sleep timer
            AlarmManager alarmManager = (AlarmManager) fragment.activity.getSystemService(Context.ALARM_SERVICE);
            // AlarmManager.cancel removes only an alarm set with an equivalent PendingIntent,
            // meaning the same request code 1 and an intent with the same "SleepService" action.
            Intent intent = new Intent("SleepService");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(fragment.activity, 1,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingIntent);
            fragment.mSleepTextView.setText(fragment.getString(R.string.settings_btn_sleep_timer)
                    + ":  " + fragment.getString(R.string.settings_off));
        }
    }

    /**
     * Static so the dialog's callback lambda can call it with this listener. Setting the text to
     * on makes the next tap take the cancel branch.
     */
    public static void showSleepTimerOn(SleepTimerClickListener sleepTimerClickListener) {
        final SettingsFragment fragment = sleepTimerClickListener.settingsFragment;
        fragment.mSleepTextView.setText(fragment.getString(R.string.settings_btn_sleep_timer)
                + ":  " + fragment.getString(R.string.settings_on));
    }
}
