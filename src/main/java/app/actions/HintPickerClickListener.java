/*
 * Opens the Google Play services hint picker so the user can choose an email address from a Google
 * account instead of typing it, then logs that the picker was shown.
 */
package app.actions;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;

import live.free.tv.MainPage;

import app.ads.tracking.Analytics;

public final class HintPickerClickListener implements View.OnClickListener {
    public final MainPage mainPage;

    public HintPickerClickListener(MainPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public final void onClick(View view) {
        MainPage mainPage = this.mainPage;
        try {
            // The request asks only for email identifiers of the Google account type, and the
            // picker is built without a cancel button.
            HintRequest build = new HintRequest.Builder().setHintPickerConfig(new CredentialPickerConfig.Builder().setPrompt(1).setShowCancelButton(false).build()).setEmailAddressIdentifierSupported(true).setAccountTypes("https://accounts.google.com").build();
            PendingIntent hintPickerIntent = Credentials.getClient((Context) mainPage.activity).getHintPickerIntent(build);
            // The chosen hint comes back through the page's activity-result callback under request
            // code 600, so that handler must check the same code.
            this.mainPage.startIntentSenderForResult(hintPickerIntent.getIntentSender(), 600, null, 0, 0, 0, null);
            // The event is logged only after the picker has launched; any exception while building
            // or starting it is printed and swallowed, and nothing is logged.
            Analytics.postEventWithTwoStrings(mainPage.activity, "inAppBlock", "pickAccount");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
