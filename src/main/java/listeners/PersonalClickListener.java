package listeners;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import ui.listeners.DialogFactory;

import com.safedk.android.utils.Logger;

import live.free.tv.fragments.PersonalFragment;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import app.ads.tracking.Analytics;

import api.UriSchemeHandler;

public final class PersonalClickListener implements View.OnClickListener {

    public final int action;
    public final PersonalFragment fragment;

    public PersonalClickListener(final PersonalFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        switch (action) {
            case 1: {
                final PersonalFragment _this = fragment;

                // Runtime permissions exist from API 23; on older releases the permission is
                // granted at install, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    final int checkPermission = androidx.core.content.ContextCompat.checkSelfPermission(_this.activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {

                        // MainPage answers request code 1000 by opening the picker once granted.
                        androidx.core.app.ActivityCompat.requestPermissions(_this.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
                    } else {
                        _this.openImagePicker();
                    }
                } else {
                    _this.openImagePicker();
                }
                break;
            }
            case 2: {
                // The analytics event is posted before the connectivity check, so it is recorded
                // even when offline.
                Analytics.postActivityEvent(fragment.activity, "instagramPage");
                if (ConnectionChangeReceiver.isConnected) {
                    final String instagramFreeTVVctURL = "https://instagram.com/example_account";
                    final Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(instagramFreeTVVctURL));
                    // If the VIEW intent cannot be started, for example because no app can handle
                    // it, the exception is caught and a retry toast is shown instead of crashing.
                    try {
                        startActivityLogged(fragment.activity, browserIntent);
                    } catch(final Exception e) {
                        TvUtils.showToast(android.widget.Toast.LENGTH_SHORT, fragment.activity.getString(R.string.try_again));
                    }
                } else {
                    DialogFactory.getNetworkErrorDialog(fragment.activity).show();
                }
                break;
            }
            case 3: {
                Analytics.postActivityEvent(fragment.activity, "copyright");

                // This returns rather than breaks, so the click ends with only the error dialog
                // shown.
                if (!ConnectionChangeReceiver.isConnected) {
                    DialogFactory.getNetworkErrorDialog(fragment.activity).show();
                    return;
                }

                DialogFactory.createWebViewDialog(fragment.activity, fragment.getString(R.string.settings_btn_copyright), "https://static.publisher.example/inAppWeb/tv.copyright.info.android.ja.html", "copyright")
                            .show();
                break;
            }
            default:
                // Covers every code other than 1, 2 and 3 by handing an in-app navigation URI to
                // the scheme handler with "personal" as the source.
                UriSchemeHandler.handleUri(fragment.activity, Uri.parse("mbfreetv://navigate?type=page&page=rewardCampaign&from=personal"));
                break;
        }
    }

    /**
     * Logs the call and starts the activity; a null intent is ignored.
     */
    public static void startActivityLogged(final Context context, final Intent intent) {
        // The debug line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
