/*
 * Saves one of two developer overrides typed into a dialog: mode 0 stores the "on day" value under
 * developOnDay, any other mode stores the app version under developAppVersion. Each branch
 * validates the text, shows a toast, writes the value through SettingsCache, updates the matching
 * label on a PersonalFragment or SettingsFragment, posts a VipEvent and cancels the dialog. Empty
 * input clears the override by storing "(unset)".
 */
package ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import api.CallbackFragment;
import org.greenrobot.eventbus.EventBus;
import events.VipEvent;
import app.ads.tracking.SettingsCache;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.SettingsFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class DevelopSettingsSaveListener implements View.OnClickListener {
    public final int mode;
    public final EditText input;
    public final Context context;
    public final Fragment fragment;
    public final VerificationDialog dialog;

    public DevelopSettingsSaveListener(final EditText input, final FragmentActivity context, final CallbackFragment fragment, final VerificationDialog dialog, final int mode) {
        this.mode = mode;
        this.input = input;
        this.context = context;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final Dialog dialog = this.dialog;
        final Fragment fragment = this.fragment;
        // "(unset)" is what gets stored and displayed whenever the input is left empty; it is
        // replaced by the typed text only after validation passes.
        String value = "(unset)";
        final Context context = this.context;
        final EditText input = this.input;
        switch (mode) {
            case 0: {
                // Save the developer "on day" override
                final String s = input.getText().toString();
                // Accepted text must pass TvUtils.isNumeric and parse to a value of 0 or more; for
                // "12" the toast formats 12 into on_day_msg and "12" is stored. Rejected input
                // returns early, so nothing is stored and the dialog stays open.
                if (s != null && !s.equals("")) {
                    if (!TvUtils.isNumeric(s) || Integer.parseInt(s) < 0) {
                        TvUtils.showToast(0, "Please input valid numbers and remove the space");
                        return;
                    }
                    TvUtils.showToast(0,
                            String.format(context.getString(R.string.on_day_msg), Integer.valueOf(Integer.parseInt(s))));
                    value = s;
                } else {
                    TvUtils.showToast(0, "On day is cleared");
                }
                // The value is stored whether it was typed or cleared, so clearing overwrites any
                // earlier override with "(unset)".
                SettingsCache.putString(context, "developOnDay", value);
                // Only these two fragment types get their label refreshed; for any other fragment
                // the value is saved without updating a label.
                if (fragment instanceof PersonalFragment) {
                    final PersonalFragment personalFragment = (PersonalFragment) fragment;
                    final String label = "On Day: ".concat(value);
                    personalFragment.developOnDayText.setText(label);
                } else if (fragment instanceof SettingsFragment) {
                    ((SettingsFragment) fragment).setOnDayText("On Day: ".concat(value));
                }
                // VipEvent is posted after the value is stored, so subscribers that reread the
                // settings see the new value.
                EventBus.getDefault().post(new VipEvent());
                dialog.cancel();
                return;
            }
            default: {
                // Save the developer app version override
                final String s = input.getText().toString();
                // This branch checks only TvUtils.isNumeric and applies no lower bound, unlike the
                // on-day branch.
                if (s.equals("")) {
                    TvUtils.showToast(0, "App Version is cleared");
                } else {
                    if (!TvUtils.isNumeric(s)) {
                        TvUtils.showToast(0, "Please input valid numbers and remove spaces");
                        return;
                    }
                    TvUtils.showToast(0,
                            String.format(context.getString(R.string.app_version_msg),
                            Integer.valueOf(Integer.parseInt(s))));
                    value = s;
                }
                // As in mode 0, the value is saved even when cleared, replacing the previous
                // version override with "(unset)".
                SettingsCache.putString(context, "developAppVersion", value);
                if (fragment instanceof PersonalFragment) {
                    final PersonalFragment personalFragment = (PersonalFragment) fragment;
                    final String label = "App Version: ".concat(value);
                    personalFragment.developAppVersionText.setText(label);
                } else if (fragment instanceof SettingsFragment) {
                    ((SettingsFragment) fragment).setAppVersionText("App Version: ".concat(value));
                }
                EventBus.getDefault().post(new VipEvent());
                dialog.cancel();
                return;
            }
        }
    }
}
