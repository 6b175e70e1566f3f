/*
 * Stores a switch's checked state in the setting's isPinned flag. When the switch turns on, the
 * fragment's overall notification switch is also turned on if it is off.
 */
package live.free.tv.fragments;

import android.widget.CompoundButton;

import api.ItemInfo;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final NotificationSettingsFragment settingsFragment;
    public final ItemInfo setting;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSettingsFragment fragment = this.settingsFragment;
        setting.isPinned = isChecked;

        // Turning this switch off does not touch the overall switch.
        if (!isChecked) {
            return;
        }

        if (!fragment.mOverallNotificationSwitch.isChecked()) {
            fragment.mOverallNotificationSwitch.setChecked(true);
        }
    }

    public NotificationSwitchListener(NotificationSettingsFragment fragment, ItemInfo setting) {
        this.settingsFragment = fragment;
        this.setting = setting;
    }
}
