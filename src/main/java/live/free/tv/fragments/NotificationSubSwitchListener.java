/*
 * Copies a sub-setting switch's checked state into the setting's isPinned flag. Turning it on also
 * turns on the fragment's overall notification switch if that switch is off.
 */
package live.free.tv.fragments;

import android.widget.CompoundButton;

import api.ItemInfo;

public final class NotificationSubSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsFragment settingsFragment;
    public final ItemInfo setting;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSettingsFragment fragment = this.settingsFragment;

        setting.isPinned = isChecked;

        // Turning this switch off leaves the overall switch unchanged.
        if (!isChecked) {
            return;
        }

        if (!fragment.mOverallNotificationSwitch.isChecked()) {
            fragment.mOverallNotificationSwitch.setChecked(true);
        }
    }

    public NotificationSubSwitchListener(NotificationSettingsFragment fragment, ItemInfo setting) {
        this.settingsFragment = fragment;
        this.setting = setting;
    }
}
