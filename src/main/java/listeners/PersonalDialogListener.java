/*
 * Routes clicks on the personal screen's buttons by an action code fixed at construction. Each
 * branch either opens a dialog or starts an activity, usually after posting an analytics event.
 * Branches that load remote pages check the shared connectivity flag first and show a network
 * error dialog when offline. The static helper writes a log marker before starting an activity
 * from the fragment.
 */
package listeners;

import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;

import com.safedk.android.utils.Logger;

import live.free.tv.fennetia.rewardTicketCampaign.FenneTiaEnterReferralDialog;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import ui.listeners.DialogFactory;
import ui.listeners.FeedbackDialog2;

public final class PersonalDialogListener implements View.OnClickListener {
    public final int action;
    public final PersonalFragment fragment;

    public PersonalDialogListener(PersonalFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PersonalFragment fragment = this.fragment;
        // Codes 0 to 6 each have their own branch; any other code repeats the behaviour of code 1.
        switch (this.action) {
            case 0: {
                FragmentActivity activity = fragment.activity;
                // Every email dialog field is read under the "personal" key, which is also passed
                // to the dialog.
                DialogFactory.showEditEmailDialog(activity,
                        AppConfig.getEmailTitle(activity, "personal"),
                        AppConfig.getEmailMessage(fragment.activity, "personal"),
                        AppConfig.getEmailPositiveMessage(fragment.activity, "personal"),
                        AppConfig.getEmailNegativeMessage(fragment.activity, "personal"),
                        AppConfig.getDialogImage(fragment.activity, "personal"),
                        AppConfig.isCloseEnabled(fragment.activity, "personal"),
                        "personal").show();
                return;
            }
            // Shows the referral entry dialog, then logs a button-click event whose only entry is
            // button=enterReferralCode.
            case 1: {
                new FenneTiaEnterReferralDialog(fragment.activity).show();
                ArrayMap<String, Object> entries = new ArrayMap<>();
                entries.put("button", "enterReferralCode");
                Analytics.logEvent(fragment.activity, "fboxJp2042ButtonClick", entries);
                return;
            }
            case 2: {
                // The event is posted before the dialog opens; the fragment is passed as the
                // selection callback, together with its prefecture option and region lists.
                Analytics.postActivityEvent(fragment.activity, "changeLocation");
                DialogFactory.selectPrefecture(fragment.activity, fragment.prefectureOptions,
                        fragment.prefectureRegions, fragment).show();
                return;
            }
            case 3: {
                Analytics.postActivityEvent(fragment.activity, "share");
                fragment.getString(R.string.share_msg);

                // Builds the share text from the app message plus one download line per platform,
                // each on its own line.
                String str = fragment.getString(R.string.share_app_message);
                str = str + "\nAndroid: https://goo.gl/example-android";
                str = str + "\niOS: https://goo.gl/example-ios";
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", str);
                intent.setType("text/plain");
                // Wrapping in a chooser lets the user choose the receiving app; the chooser title
                // comes from the share_title string.
                startActivityWithLogging(fragment, Intent.createChooser(intent, fragment.getString(R.string.share_title)));
                return;
            }
            case 4:
                Analytics.postActivityEvent(fragment.activity, "newsSources");
                // When offline, the error dialog is shown and the web page is not loaded, but the
                // event has already been posted.
                if (!ConnectionChangeReceiver.isConnected) {
                    DialogFactory.getNetworkErrorDialog(fragment.activity).show();
                    return;
                }
                // The page is shown in an in-app web view dialog tagged "newsSources".
                DialogFactory.createWebViewDialog(fragment.activity, fragment.getString(R.string.settings_btn_news_sources),
                        "https://static.app.example/policy/news_sources_ja.html", "newsSources").show();
                return;
            case 5: {
                // Opens the feedback dialog directly, with no analytics event.
                FeedbackDialog2 dialog = new FeedbackDialog2(fragment.activity);
                dialog.show();
                return;
            }
            case 6:
                // Posts two events under the same "iaa" name before showing the in-app message.
                Analytics.postActivityEvent(fragment.activity, "iaa");
                Analytics.postForceUpdateEvent(fragment.activity, "iaa");
                TvUtils.showInAppMessage(fragment.activity);
                return;
            default: {
                new FenneTiaEnterReferralDialog(fragment.activity).show();
                ArrayMap<String, Object> entries = new ArrayMap<>();
                entries.put("button", "enterReferralCode");
                Analytics.logEvent(fragment.activity, "fboxJp2042ButtonClick", entries);
                return;
            }
        }
    }

    /**
     * Always writes the log marker, even when the intent is null; it starts the activity only when
     * the intent is non-null.
     */
    public static void startActivityWithLogging(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");

        if (intent == null) {
            return;
        }

        // Uses the fragment's startActivity, so the fragment must be attached to an activity when
        // this runs.
        fragment.startActivity(intent);
    }
}
