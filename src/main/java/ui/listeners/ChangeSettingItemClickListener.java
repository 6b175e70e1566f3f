package ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import api.CallbackFragment;
import app.ads.tracking.SettingsCache;
import app.theme2.ThemeRegistry;
import events.VipEvent;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.SettingsFragment;
import live.free.tv_jp.R;

/**
 * Serves two pickers, chosen by the constructor: mode 0 stores the tapped API version under
 * "developApiVersion"; mode 1 stores the tapped theme's name under "themeNameId" and recreates the
 * activity so the theme takes effect. Both update the hosting fragment's label and cancel the
 * dialog.
 */
public final class ChangeSettingItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Context context;
    public final List items;
    public final Fragment fragment;
    public final VerificationDialog dialog;

    // Mode 0, the API version picker.
    public ChangeSettingItemClickListener(FragmentActivity context, ArrayList items, CallbackFragment fragment, VerificationDialog dialog) {
        this.mode = 0;
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    // Mode 1, the theme picker. Rows follow the theme registry's order.
    public ChangeSettingItemClickListener(CallbackFragment fragment, FragmentActivity context, ArrayList items, VerificationDialog dialog) {
        this.mode = 1;
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = String.valueOf(((Pair) items.get(position)).first);
        if (mode == 0) {
            SettingsCache.putString(context, "developApiVersion", name);
            if (fragment instanceof PersonalFragment) {
                ((PersonalFragment) fragment).developApiVersionText.setText("API Version: " + name);
            } else if (fragment instanceof SettingsFragment) {
                ((SettingsFragment) fragment).setApiVersionText("Api Version: " + name);
            }
            EventBus.getDefault().post(new VipEvent());
            dialog.cancel();
            return;
        }
        SettingsCache.putString(context, "themeNameId", ThemeRegistry.getInstance().getThemeNames()[position]);
        String label = context.getString(R.string.settings_btn_select_theme) + ":  " + name;
        if (fragment instanceof PersonalFragment) {
            ((PersonalFragment) fragment).themeText.setText(label);
        } else if (fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).setThemeText(label);
        }
        dialog.cancel();
        ((Activity) context).recreate();
    }
}
