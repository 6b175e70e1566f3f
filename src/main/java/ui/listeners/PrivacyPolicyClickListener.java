/*
 * Click handler that opens the privacy policy in a web view dialog for kind 0. For any other kind,
 * it opens the personal page through the app's URI scheme handler.
 */
package ui.listeners;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import live.free.tv.dialogs.PrivacyDisclaimerDialog;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import api.UriSchemeHandler;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    // 0: show the privacy policy, otherwise: navigate to the personal page.
    public final int kind;
    public final Context context;

    public PrivacyPolicyClickListener(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 0:
                int i2 = PrivacyDisclaimerDialog.PLACEHOLDER_CODE;
                String privacyPolicyTitle = context.getString(R.string.settings_btn_privacy_policy);
                RecyclerView.RecycledViewPool viewPool = TvUtils.feedViewPool;
                // The dialog gets the localized title, the policy page address and a tag string
                // for the dialog factory.
                DialogFactory.createWebViewDialog(context, privacyPolicyTitle, "https://static.tvapp.example/policy/privacy.html", "privacyPolicy").show();
                return;
            default:
                // Navigation goes through the URI handler, with the target named by the query
                // parameters type=page and page=personal.
                UriSchemeHandler.handleUri(context, Uri.parse("exampletv://navigate?type=page&page=personal"));
                return;
        }
    }
}
