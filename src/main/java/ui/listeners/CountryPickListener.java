/*
 * Handles a tap in a country picker. It writes the country label and name into the screen that
 * opened the picker, saves the country code, reports it, broadcasts a VipEvent and tells the main
 * page the country changed, then closes the dialog. Position i indexes both codes and names, which
 * must line up; names holds Pairs whose first element is the text shown.
 */
package ui.listeners;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.CallbackFragment;
import org.greenrobot.eventbus.EventBus;
import events.VipEvent;
import live.free.tv.MainPage;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.SettingsFragment;
import live.free.tv_jp.R;
import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;

public final class CountryPickListener implements AdapterView.OnItemClickListener {

    public final List codes;
    public final Fragment fragment;
    public final Context context;
    public final List names;
    public final VerificationDialog dialog;

    public CountryPickListener(ArrayList codes, CallbackFragment callbackFragment, FragmentActivity fragmentActivity, ArrayList names, VerificationDialog dialog) {
        this.codes = codes;
        this.fragment = callbackFragment;
        this.context = fragmentActivity;
        this.names = names;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String code = (String) codes.get(i);
        // Only PersonalFragment and SettingsFragment get their text updated; any other fragment
        // skips this step but still gets the save, event and refresh below.
        if (fragment instanceof PersonalFragment) {
            PersonalFragment personalFragment = (PersonalFragment) fragment;
            String screenText = context.getString(R.string.settings_btn_select_country) + ":  " + ((Pair) names.get(i)).first;
            personalFragment.selectCountryText.setText(screenText);
        } else if (fragment instanceof SettingsFragment) {
            SettingsFragment settingsFragment = (SettingsFragment) fragment;
            settingsFragment.setCountryText(context.getString(R.string.settings_btn_select_country) + ":  " + ((Pair) names.get(i)).first);
        }
        // The code is saved before the VipEvent and the onCountryChanged call below.
        UserSettings.setChannelCountry(context, code);
        HashMap<String, Object> params = new HashMap<>();
        params.put("country", code);
        Analytics.postMappedEvent(context, "selectCountry", params);
        EventBus.getDefault().post(new VipEvent());
        ((MainPage) context).onCountryChanged();
        dialog.cancel();
    }
}
