/*
 * Saves the tapped row's position as an int setting, builds a label from a string resource and the
 * row's display name, writes it into whichever of two settings fragments hosts the picker, and
 * then cancels the dialog.
 */
package ui.listeners;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import api.CallbackFragment;
import app.ads.tracking.SettingsCache;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.SettingsFragment;
import live.free.tv_jp.R;

/**
 * The autoplay-mode picker: the tapped row's position is stored as "autoPlayMode" (0 on, 1 off,
 * 2 Wi-Fi only), the hosting fragment's label shows the row's name, and the dialog is cancelled.
 */
public final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    public final Fragment fragment;
    public final Context context;
    /**
     * Each element must be a Pair whose first value is the row's display name, in the same order
     * as the dialog rows, because position indexes it directly.
     */
    public final List items;
    public final VerificationDialog dialog;

    public ChoiceItemClickListener(CallbackFragment fragment, FragmentActivity context, ArrayList items, VerificationDialog dialog) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row index is stored unchanged, so reordering the items changes what each saved value
        // means.
        SettingsCache.putInt(position, context, "autoPlayMode");
        // For example, a row named "Wi-Fi" gives the resource text, a colon, two spaces and then
        // "Wi-Fi".
        String label = context.getString(R.string.settings_btn_select_autoplay_mode) + ":  " + ((Pair) items.get(position)).first;
        // Any other host fragment gets no label update, although the setting above is still saved.
        if (fragment instanceof PersonalFragment) {
            ((PersonalFragment) fragment).autoplayModeText.setText(label);
        } else if (fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).setAutoplayModeText(label);
        }
        // The dialog is cancelled rather than dismissed, so a cancel listener set on it still
        // runs.
        dialog.cancel();
    }
}
