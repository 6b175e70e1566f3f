/*
 * Stores the inverse of a checkbox state under shouldShowBrightnessPermissionDialog through
 * GuidePrefs, so ticking the box turns that dialog flag off and unticking turns it back on.
 */
package ui.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import app.ads.tracking.GuidePrefs;

public final class BrightnessPermissionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Context context;

    public BrightnessPermissionCheckListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        GuidePrefs.putBoolean(this.context, "shouldShowBrightnessPermissionDialog", !b);
    }
}
