/*
 * Maps personal-screen preference buttons to actions by a fixed code. Codes 0 to 4 open the
 * landing page, the country selector, the terms page, the day-change dialog and the theme store.
 * Any other code opens the reward dialog. Most branches post an activity event first, and screen
 * changes go through the host, which must be a MainPage.
 */
package listeners;

import android.util.ArrayMap;
import android.view.View;

import app.ads.tracking.Analytics;

import live.free.tv.MainPage;
import live.free.tv.fennetia.rewardTicketCampaign.FenneTiaRewardCoffeeDialog;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv_jp.R;

import ui.listeners.DialogFactory;

public final class PersonalPreferenceListener implements View.OnClickListener {
    public final int action;
    public final PersonalFragment fragment;

    public PersonalPreferenceListener(PersonalFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PersonalFragment fragment;
        switch (this.action) {
            case 0: {
                fragment = this.fragment;
                Analytics.postActivityEvent(this.fragment.activity, "belroVia");
                ((MainPage) fragment.activity).showLandingPage();
                return;
            }
            case 1: {
                PersonalFragment fragment2 = this.fragment;
                Analytics.postActivityEvent(this.fragment.activity, "selectCountry");

                // The fragment supplies both the country name and code lists and receives the
                // selection.
                DialogFactory.selectCountry(fragment2.activity, this.fragment.countryNames, this.fragment.countryCodes, this.fragment).show();
                return;
            }
            case 2: {
                fragment = this.fragment;
                Analytics.postActivityEvent(this.fragment.activity, "termsOfUse");
                // Offline, the error dialog replaces the page, but the termsOfUse event is still
                // posted.
                if (!ConnectionChangeReceiver.isConnected) {
                    DialogFactory.getNetworkErrorDialog(fragment.activity).show();
                    return;
                }
                PersonalFragment f6 = this.fragment;

                DialogFactory.createWebViewDialog(fragment.activity, f6.getString(R.string.settings_btn_terms_of_use),
                        "https://static.app.example/policy/service_end-user_license_agreement.html", "termsOfUse").show();
                return;
            }
            case 3: {
                // Posts no analytics event, unlike the neighbouring branches.
                DialogFactory.changeOnDay(this.fragment.activity, this.fragment).show();
                return;
            }
            case 4: {
                Analytics.postActivityEvent(this.fragment.activity, "selectTheme");
                ((MainPage) this.fragment.activity).showThemeStore();
                return;
            }
            // Any code from 5 up shows the reward dialog and logs button=redeemCoffee.
            default: {
                PersonalFragment personalFragment = this.fragment;
                new FenneTiaRewardCoffeeDialog(personalFragment.activity).show();
                ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                arrayMap.put("button", "redeemCoffee");
                Analytics.logEvent(this.fragment.activity, "fboxJp2042ButtonClick", arrayMap);
                return;
            }
        }
    }
}
