/*
 * Handles taps on the personal page's menu rows, switching on the action code given at
 * construction. Code 0 validates and registers the embedded email field, 1 opens theme selection,
 * 2 opens the creator page in a browser, and 3 shows the user mode dialog. Any other code shows a
 * rating dialog. It reads and writes views and options owned by the PersonalFragment and uses its
 * activity as the context throughout.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ui.listeners.RatingDialog;
import ui.listeners.DialogFactory;

import com.safedk.android.utils.Logger;

import live.free.tv.MainPage;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import app.ads.tracking.UserSettings;
import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;

import api.ApiClient;

public final class PersonalMenuClickListener implements View.OnClickListener {

    public final PersonalFragment fragment;
    public final int action;

    public PersonalMenuClickListener(final PersonalFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        switch (action) {
            case 0:
                // The error label is hidden first, so a message from an earlier attempt disappears
                // when the new entry passes.
                fragment.embeddedEmailErrorText.setVisibility(View.GONE);
                final String email = android.support.v4.media.session.e_2.d(fragment.embeddedEmailEditText);
                // A malformed address gets the generic error text at 12sp. A well-formed address
                // on a blocked domain gets that domain's message at 10sp.
                if (TvUtils.isValidEmail(email)) {
                    if (AppConfig.isEmailDomainBlacklisted(fragment.activity, email)) {
                        final String msg = AppConfig.getEmailError(fragment.activity, email);
                        fragment.embeddedEmailErrorText.setText(msg);
                        fragment.embeddedEmailErrorText.setTextSize(10);
                        fragment.embeddedEmailErrorText.setVisibility(View.VISIBLE);
                    } else if (fragment.getContext() != null && !TvUtils.isEmailRegistered(fragment.activity, TvUtils.extractEmail(email))) {
                        ApiClient.registerEmsContact(fragment.activity, email, "personal", "embedded", null);
                    }
                } else {
                    fragment.embeddedEmailErrorText.setText(AppConfig.getEmailMessage(fragment.activity, "error"));
                    fragment.embeddedEmailErrorText.setTextSize(12);
                    fragment.embeddedEmailErrorText.setVisibility(View.VISIBLE);
                }
                break;
            case 2: {
                Analytics.postActivityEvent(fragment.activity, "creatorPage");
                // Offline, no browser is attempted and only the network error dialog appears.
                if (ConnectionChangeReceiver.isConnected) {
                    final String instagramFreeTVVctURL = "http://creators-tw.publisher.example";
                    final Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(instagramFreeTVVctURL));
                    try {
                        startActivityLogged(fragment.activity, browserIntent);
                    } catch (final Exception e) {
                        TvUtils.showToast(android.widget.Toast.LENGTH_SHORT, fragment.activity.getString(R.string.try_again));
                    }
                } else {
                    DialogFactory.getNetworkErrorDialog(fragment.activity).show();
                }
                break;
            }
            case 1:
                Analytics.postActivityEvent(fragment.activity, "selectTheme");

                // The theme store opens when the virtual currency feature is enabled or
                // TvUtils.isFirstLaunchBefore returns true; otherwise the plain theme picker
                // dialog is shown with the fragment's themeOptions.
                if (UserSettings.getVirtualCurrencySettings(fragment.activity).optBoolean("enable")
                    || TvUtils.isFirstLaunchBefore(fragment.activity)) {

                    // This cast requires the host activity to be a MainPage; any other host throws
                    // ClassCastException here.
                    final MainPage mainPage = (MainPage) fragment.activity;
                    mainPage.showThemeStore();
                } else {
                    DialogFactory.selectTheme(fragment.activity, fragment.themeOptions, fragment).show();
                }
                break;
            case 3:
                // The fragment is passed to the dialog along with the activity.
                DialogFactory.selectUserMode(fragment.activity, fragment).show();
                break;
            // Catches code 4 and any other unlisted code, logging a "review" event and opening the
            // rating dialog with "myTV" as its source.
            default: {
                Analytics.postActivityEvent(fragment.activity, "review");

                final RatingDialog ratingDialog = new RatingDialog(fragment.activity, "myTV");
                ratingDialog.show();
                break;
            }
        }
    }

    /**
     * Logs the call and starts the activity; a null intent is ignored.
     */
    public static void startActivityLogged(final Context context, final Intent intent) {
        // The debug line is logged before the null check, so it is written even when no activity
        // is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
