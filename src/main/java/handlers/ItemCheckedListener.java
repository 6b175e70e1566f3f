package handlers;

import android.widget.CompoundButton;

import api.ItemInfo;

/**
 * Keeps a push preference row's state in step with its switch; the saved preferences are merged
 * from these rows.
 */
public final class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ItemInfo itemInfo;

    public ItemCheckedListener(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        itemInfo.isPinned = isChecked;
    }
}
