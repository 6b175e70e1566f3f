/*
 * Handles clicks on the personal screen's settings rows by a fixed action code: profile background
 * choice, email edit, sleep timer, FAQ, and API domain choice. The sleep timer keeps no flag of
 * its own; its on or off state is read back from the text of the fragment's sleepText view, so the
 * label format must stay the same everywhere it is written.
 */
package listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;

import app.draritra.vlive.TaskRunnable;

import app.belrovia.BackgroundAdapter;

import java.util.ArrayList;

import live.free.tv.dialogs.SleepTimerDialog;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv_jp.R;

import ui.listeners.BackgroundPickListener;
import ui.listeners.DialogDismissClickListener2;
import ui.listeners.DialogFactory;
import ui.listeners.VerificationDialog;

public final class PersonalSettingsListener implements View.OnClickListener {
    public final int action;
    public final PersonalFragment fragment;

    public PersonalSettingsListener(PersonalFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PersonalFragment fragment;
        switch (this.action) {
            case 0: {
                fragment = this.fragment;
                FragmentActivity activity = fragment.activity;
                // The same list feeds both the adapter and the pick listener, so positions in the
                // dialog match entries in this list.
                ArrayList backgrounds = fragment.backgroundOptions;

                View viewList = DialogFactory.createListDialogView(activity,
                        activity.getString(R.string.dialog_select_profile_background),
                        activity.getString(R.string.dialog_button_cancel));
                VerificationDialog dialog = new VerificationDialog(activity, "selectBackground");
                dialog.setDialogView(viewList);
                // A ColorDrawable of 0 is fully transparent, so only the dialog view's own
                // background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // Defaults to 0 when no background has been saved; the adapter uses it to mark the
                // current choice.
                int selectedBackground = SettingsCache.getInt(0, activity, "userProfileBackground");
                BackgroundAdapter arrayAdapter = new BackgroundAdapter(activity, backgrounds, selectedBackground);
                ListView listView = (ListView) viewList.findViewById(R.id.dialog_lv);
                listView.setAdapter(arrayAdapter);
                // The pick listener receives the dialog so it can close it once a background is
                // chosen.
                listView.setOnItemClickListener(new BackgroundPickListener(backgrounds, activity, fragment, dialog));
                ((TextView) viewList.findViewById(R.id.dialog_positive_tv))
                        .setOnClickListener(new DialogDismissClickListener2(dialog, 2));
                dialog.show();
                return;
            }
            case 1: {
                // Delegates to the email field, so that field's own click listener runs.
                this.fragment.embeddedEmailEditText.performClick();
                return;
            }
            case 2: {
                PersonalFragment fragment1 = this.fragment;

                // The timer's state is inferred from the label text rather than from the alarm
                // itself.
                String endsIn = fragment1.sleepText.getText().toString();

                // With label "Sleep timer" and off text "Off", this gives "Sleep timer:  Off",
                // with two spaces; only an exact match counts as off.
                String str = fragment1.getString(R.string.settings_btn_sleep_timer) + ":  " + fragment1.getString(R.string.settings_off);
                boolean endsIn1 = endsIn.equals(str);
                Analytics.postActivityEvent(fragment1.activity, "sleepTimer");
                if (endsIn1) {
                    // When off, opens the timer picker; the TaskRunnable built with code 10 is
                    // handed to it as its callback.
                    new SleepTimerDialog(fragment1.activity, new TaskRunnable(fragment1, 10)).show();
                    return;
                }
                // Timer is running: cancel the pending sleep broadcast
                ((AlarmManager) fragment1.activity.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(fragment1.activity, 1, new Intent("SleepService"), 201326592));
                fragment = this.fragment;
                // Rewritten in exactly the format checked above, so the next click sees the timer
                // as off and opens the picker.
                fragment.sleepText.setText(fragment.getString(R.string.settings_btn_sleep_timer) + ":  " + fragment.getString(R.string.settings_off));
                return;
            }
            case 3: {
                fragment = this.fragment;
                Analytics.postActivityEvent(this.fragment.activity, "faq");
                // Offline, the FAQ dialog is not opened, although the faq event is already posted.
                if (!ConnectionChangeReceiver.isConnected) {
                    DialogFactory.getNetworkErrorDialog(fragment.activity).show();
                    return;
                }
                DialogFactory.getFaqDialog(fragment.activity).show();
                return;
            }
            default: {
                // Every code above 3 opens the API domain selector.
                DialogFactory.selectApiDomain(this.fragment.activity, this.fragment).show();
                return;
            }
        }
    }
}
