/*
 * Listens to one notification setting's switch and copies its checked state into the setting's
 * isPinned flag. When the switch turns on, the fragment's overall notification switch is turned on
 * too if it is off.
 */
package live.free.tv.fragments;

import android.widget.CompoundButton;

import api.ItemInfo;

public final class NotificationChannelSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsFragment settingsFragment;
    public final ItemInfo setting;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationSettingsFragment fragment = this.settingsFragment;

        setting.isPinned = isChecked;

        // Turning this switch off leaves the overall switch as it is.
        if (!isChecked) {
            return;
        }

        if (!fragment.mOverallNotificationSwitch.isChecked()) {
            fragment.mOverallNotificationSwitch.setChecked(true);
        }
    }

    public NotificationChannelSwitchListener(NotificationSettingsFragment fragment, ItemInfo setting) {
        this.settingsFragment = fragment;
        this.setting = setting;
    }
}
