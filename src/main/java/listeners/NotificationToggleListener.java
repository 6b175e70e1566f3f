/*
 * Reacts to a notification on/off switch. Turning it on saves the setting at once. Turning it off
 * saves nothing here: it opens a confirmation dialog instead. The dialog's yes button runs an
 * ActionRunnable built with code 11, and its cancel button runs a DraritraDispatchRunnable built
 * with code 8, both bound to the same fragment.
 */
package listeners;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ads.tracking.UserSettings;

import app.draritra.vlive.DraritraDispatchRunnable;
import app.draritra.vlive.ui.DialogActionClickListener2;
import app.draritra.vlive.ui.MultiActionClickListener;

import app.ui.tasks.ActionRunnable;

import live.free.tv.fragments.NotificationSettingsFragment;
import live.free.tv_jp.R;

import ui.listeners.DialogFactory;
import ui.listeners.VerificationDialog;

public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsFragment fragment;

    public NotificationToggleListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        NotificationSettingsFragment fragment = this.fragment;

        // An unchecked switch takes the dialog path and returns early, so the enable call below
        // runs only when isChecked is true.
        if (!isChecked) {
            // Ask for confirmation before turning notifications off
            ActionRunnable confirmAction = new ActionRunnable(fragment, 11);
            DraritraDispatchRunnable cancelAction = new DraritraDispatchRunnable(fragment, 8);
            Context context = fragment.activity;

            // The labels are passed in the order title, message, cancel, yes; the listeners below
            // are attached to the positive and negative text views of this same view.
            View view = DialogFactory.createDialogView(context,
                    context.getString(R.string.dialog_notification_turn_off_title),
                    context.getString(R.string.dialog_notification_turn_off_message),
                    context.getString(R.string.dialog_button_cancel),
                    context.getString(R.string.dialog_button_yes));
            // The tag "pushDisableWarning" identifies this dialog; the view must be set before the
            // buttons are wired and the dialog is shown.
            VerificationDialog dialog = new VerificationDialog(context, "pushDisableWarning");
            dialog.setDialogView(view);

            ((TextView) view.findViewById(R.id.dialog_positive_tv))
                    .setOnClickListener(new MultiActionClickListener(3, dialog, confirmAction));
            ((TextView) view.findViewById(R.id.dialog_negative_tv))
                    .setOnClickListener(new DialogActionClickListener2(dialog, cancelAction, 5));
            dialog.show();
            return;
        }
        androidx.fragment.app.FragmentActivity context = fragment.activity;

        // Stored as Boolean.TRUE; the off value is never written by this method.
        UserSettings.setNotificationEnabled(context, Boolean.TRUE);
    }
}
