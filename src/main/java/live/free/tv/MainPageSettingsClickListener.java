/*
 * Handles clicks for the verification view, the cast settings shortcut and the playback issue
 * report, picked by the kind given at construction. The helper at the bottom logs through SafeDK
 * before starting an activity for a result.
 */
package live.free.tv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import api.ChannelItem;
import api.UrlItem;
import app.ads.tracking.ChannelEpisodeEvent;
import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import ui.listeners.DialogFactory;

import com.safedk.android.utils.Logger;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class MainPageSettingsClickListener implements View.OnClickListener {

    public final int kind;
    public final MainPage page;

    public MainPageSettingsClickListener(MainPage page, int kind) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                TvUtils.hideKeyboard(page.activity, page.getCurrentFocus());
                page.verificationView.setVisibility(View.GONE);
                page.mOldUserLoginMaskRelativeLayout.setVisibility(View.GONE);
                break;
            case 1:
                try {
                    // Request code 1001 tags the cast settings result. If no activity handles the
                    // intent, the cast button is removed, deviceNoNativeCast is written as false,
                    // and Chromecast is set up when a player container exists.
                    startActivityForResultSafe(page, new Intent("android.settings.CAST_SETTINGS"), 1001);
                } catch (ActivityNotFoundException e) {
                    page.removeCastButton();
                    SettingsCache.putBoolean(page.activity, "deviceNoNativeCast", false);
                    if (page.playerContainer != null) {
                        page.playerContainer.initChromecast();
                    }
                }
                break;
            case 2:
                // Requires a non-null playerContainer. The playing channel and episode go into the
                // playbackIssue event.
                ChannelItem playingChannel = page.playerContainer.getPlayingChannel();
                UrlItem playingEpisode = page.playerContainer.getPlayingEpisode();
                Analytics.getHandler(page.activity).post(new ChannelEpisodeEvent(page.activity, "playbackIssue", playingChannel, playingEpisode));
                // The issue page address carries the user's locale as its last query parameter.
                String issueUrl = "http://static.media.example/playback_issue/yt_playback_issue.html?mobile=2&appId=live.free.tv_jp&appVer=1136&locale="
                        + UserSettings.getLocale(page.activity);
                // The web view dialog takes its title from the playback issue string resource.
                DialogFactory.createWebViewDialog(page.activity, page.activity.getString(R.string.dialog_playback_issue), issueUrl, "playbackIssue").show();
                break;
            default:
                // Any other kind forwards to the instruction action button's click handler.
                page.instructionActionButton.performClick();
                break;
        }
    }

    // Logs the call through SafeDK before forwarding it; a null intent is ignored.
    public static void startActivityForResultSafe(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // The log line is written even for a null intent, and only the activity start is skipped.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
