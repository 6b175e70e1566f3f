/*
 * Handles clicks on the personal screen's link and reward buttons, chosen by an action code set at
 * construction. There is no branch for code 2, so codes 2 and 6 or higher all open the theme
 * store. External and web-page branches check the shared connectivity flag first. The static
 * helper logs a marker and then starts an activity from a Context.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.ArrayMap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;

import com.safedk.android.utils.Logger;

import live.free.tv.MainPage;
import live.free.tv.fennetia.rewardTicketCampaign.FenneTiaRewardCoffeeDialog;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import ui.listeners.DialogFactory;

public final class PersonalLinkListener implements View.OnClickListener {
    public final int action;
    public final PersonalFragment fragment;

    public PersonalLinkListener(PersonalFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PersonalFragment fragment = this.fragment;

        switch (this.action) {
            // Opens the reward dialog and logs a click event with button=redeemCoffee.
            case 0: {
                new FenneTiaRewardCoffeeDialog(fragment.activity).show();
                ArrayMap<String, Object> entries = new ArrayMap<>();
                entries.put("button", "redeemCoffee");
                Analytics.logEvent(fragment.activity, "fboxJp2042ButtonClick", entries);
                return;
            }
            case 1: {
                FragmentActivity activity = fragment.activity;
                ((MainPage) activity).openCommentHistory(UserSettings.getUniqueUuid(activity));
                return;
            }
            case 3: {
                Analytics.postActivityEvent(fragment.activity, "twitterPage");
                if (!ConnectionChangeReceiver.isConnected) {
                    DialogFactory.getNetworkErrorDialog(fragment.activity).show();
                } else {
                    // ACTION_VIEW with an https URI hands the link to whichever app can handle it.
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://twitter.com/example_account"));
                    // A failed start, for example when no app handles the intent, is caught and
                    // reported with a retry toast instead of crashing.
                    try {
                        startActivityWithLogging(fragment.activity, intent);
                    } catch (Exception e) {
                        TvUtils.showToast(0, fragment.activity.getString(R.string.try_again));
                    }
                }
                return;
            }
            case 4: {
                Analytics.postActivityEvent(fragment.activity, "privacyPolicy");
                if (!ConnectionChangeReceiver.isConnected) {
                    DialogFactory.getNetworkErrorDialog(fragment.activity).show();
                } else {
                    // The page opens in an in-app web view dialog tagged "privacyPolicy" rather
                    // than in an external browser.
                    DialogFactory.createWebViewDialog(fragment.activity,
                            fragment.getString(R.string.settings_btn_privacy_policy),
                            "https://static.app.example/policy/privacy.html", "privacyPolicy").show();
                }
                return;
            }
            case 5:
                // Posts no event; the fragment is passed to the version dialog.
                DialogFactory.changeAppVersion(fragment.activity, fragment).show();
                return;
            // Reached by code 2 and by any code above 5.
            default:
                Analytics.postActivityEvent(fragment.activity, "selectTheme");
                ((MainPage) fragment.activity).showThemeStore();
                return;
        }
    }

    /**
     * Passing an Activity here matters: starting an activity from a non-Activity Context needs the
     * new-task flag, which is not set.
     */
    public static void startActivityWithLogging(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");

        // The log marker is written before this check, so it appears even when nothing is started.
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }
}
