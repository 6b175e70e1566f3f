/*
 * Saves the inverse of the checkbox into GuidePrefs, so checking it turns
 * shouldShowGoogleHomeInstruction off and unchecking turns it back on.
 */
package ui.listeners;

import app.ads.tracking.GuidePrefs;

public final class ShowInstructionCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final android.content.Context context;

    public ShowInstructionCheckListener(android.content.Context context) {
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
        GuidePrefs.putBoolean(context, "shouldShowGoogleHomeInstruction", !isChecked);
    }
}
