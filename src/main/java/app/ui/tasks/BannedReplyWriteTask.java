/*
 * Runs one no-argument action on a single target, selected by kind, so that each call can be
 * queued as a plain Runnable. The constructor stores target and kind, and run() casts target to
 * the type its kind needs before acting. Most kinds forward to a lifecycle, scroll, cancel or
 * commit call, while kind 4 sets up interstitial ads at start, kind 14 unbinds a cast service, and
 * the default branch opens an image picker. A mismatched target type fails with a
 * ClassCastException at run time.
 */
package app.ui.tasks;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import app.ads.AdConditions;
import app.ads.InterstitialManager;
import app.ads.tracking.AppConfig;
import app.ads.tracking.SettingsCache;
import app.draritra.vlive.agora.rtm.RtmMessageListener;
import app.draritra.vlive.onboarding.OnboardingActivity;
import app.draritra.vlive.ui.live.RoomActivity;
import app.player.ui.CommentAdapter;
import comment.ui.CommentSendView;
import live.free.tv.InitActivity;
import live.free.tv.LoadingPoller;
import live.free.tv.PlayerOpenListener;
import live.free.tv.dialogs.LeaveCommentDialog;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.LibraryFragment;
import live.free.tv.fragments.NotificationSettingsFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.player.WebPlayer;
import live.free.tv.player.YouTubePlayer;
import live.free.tv.points.RewardCampaignFragment;
import live.free.tv.utils.TvUtils;
import ui.listeners.DialogFactory;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mopub.mobileads.MoPubInline;
import com.safedk.android.utils.Logger;

public final class BannedReplyWriteTask implements Runnable {

    public final Object target;
    /**
     * Kinds 0 to 18 have their own cases; any other value falls to the default branch, which
     * expects an Activity.
     */
    public final int kind;

    public BannedReplyWriteTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((RtmMessageListener) target).onRtmLeaveMessage();
                break;
            case 1:
                OnboardingActivity.onSuggestionsFinished((OnboardingActivity) target);
                break;
            case 2:
                RoomActivity.checkJoined((RoomActivity) target);
                break;
            case 3:
                MoPubInline.a((MoPubInline) target);
                break;
            case 4: {
                InitActivity activity = (InitActivity) target;
                Thread.currentThread().getId();
                Thread.currentThread().getName();
                // If the ad SDK is not yet initialized, nothing is set up on this run and this
                // branch does not retry.
                if (!AppLovinSdk.getInstance(activity.activity).isInitialized()) {
                    Thread.currentThread().getId();
                    Thread.currentThread().getName();
                } else {
                    InterstitialManager manager = InterstitialManager.getInstance();
                    InitActivity context = activity.activity;
                    // ads are only set up when the user is not ad-free
                    if (!TvUtils.isAdFree(context)) {
                        // The limit falls back to 3 and the price threshold to 100.0 when the
                        // settings lack these keys.
                        manager.maxFastPass = AdConditions.loadSettings(context).optInt("fastPassShowLimit", 3);
                        manager.minPrice = (float) AdConditions.loadSettings(context).optDouble("fastPassThreshold", 100.0);
                        // Only one interstitial path is taken per run: the share controller when
                        // share interstitials are enabled, the enter-app one otherwise. Each
                        // controller is created only while its field is null, so later runs reuse
                        // it.
                        if (AdConditions.isEnabled(context, "enterApp")) {
                            if (AdConditions.isShareInterstitialEnabled(context)) {
                                if (manager.fallbackAd == null) {
                                    manager.fallbackAd = manager.createAdController(context, "share");
                                }
                            } else {
                                if (manager.enterAppAd == null) {
                                    manager.enterAppAd = manager.createAdController(context, "enterApp");
                                }
                                // Loading is requested on every run that reaches this path, even
                                // when the controller already existed.
                                manager.loadEnterAppAds(context);
                            }
                        }
                    }
                    Thread.currentThread().getId();
                    Thread.currentThread().getName();
                }
                break;
            }
            case 5:
                ((PlayerOpenListener) target).tryClosePlayer(false);
                break;
            case 6:
                LoadingPoller.onLoadingTimeout((LoadingPoller) target);
                break;
            case 7:
                ((CommentSendView) target).reset();
                break;
            case 8:
                ((LeaveCommentDialog) target).cancel();
                break;
            case 9:
                CommentReplyFragment.scrollToBottom2((CommentReplyFragment) target);
                break;
            case 10:
                LibraryFragment.scrollToTop((LibraryFragment) target);
                break;
            case 11:
                NotificationSettingsFragment.checkOverallSwitch((NotificationSettingsFragment) target);
                break;
            case 12:
                live.free.tv.onboarding.OnboardingActivity.advancePage((live.free.tv.onboarding.OnboardingActivity) target);
                break;
            case 13:
                final CommentAdapter commentAdapter = ((CommentAdapter) target);
                // Every dialog text, the image and the close option are read from AppConfig under
                // the "addComment" key, and the dialog is tagged "comment".
                DialogFactory.showEditEmailDialog(commentAdapter.context, AppConfig.getEmailTitle(commentAdapter.context, "addComment"),
                        AppConfig.getEmailMessage(commentAdapter.context, "addComment"), AppConfig.getEmailPositiveMessage(commentAdapter.context, "addComment"),
                        AppConfig.getEmailNegativeMessage(commentAdapter.context, "addComment"), AppConfig.getDialogImage(commentAdapter.context, "addComment"),
                        AppConfig.isCloseEnabled(commentAdapter.context, "addComment"), "comment").show();
                break;
            case 14:
                final PlayerContainer container = (PlayerContainer) target;
                // The service is unbound only while the flag is set, and the flag is cleared even
                // if unbinding throws, so a second run does nothing. nowPlayingService is cleared
                // only when the unbind succeeds.
                if (container.chromecastConnected) {
                    try {
                        container.context.unbindService(container.serviceConnection);
                        container.nowPlayingService = null;
                    } catch (Exception ignore) {
                        // The exception is recorded to Crashlytics instead of propagating.
                        FirebaseCrashlytics.getInstance().recordException(ignore);
                    }
                    container.chromecastConnected = false;
                }
                break;
            case 15:
                WebPlayer.playVideo((WebPlayer) target);
                break;
            case 16:
                ((YouTubePlayer) target).loaded = true;
                new tasks.ActionRunnable(target, 16).run();
                break;
            case 17:
                RewardCampaignFragment.hideLimitedReward((RewardCampaignFragment) target);
                break;
            case 18:
                ((SharedPreferences.Editor) target).commit();
                break;
            default:
                Activity activity = (Activity) target;
                // The flag is saved before the picker opens, so it is already set when the
                // activity resumes.
                SettingsCache.putBoolean(activity, "isReturnedFromGallery", true);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // EXTRA_LOCAL_ONLY limits the picker to images already stored on the device.
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                // The result comes back under request code 501, which the activity's result
                // handling has to match.
                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, 501);
        }
    }

    /**
     * Logs the call first, then starts the activity for a result; a null intent returns without
     * starting anything.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
            return;
        activity.startActivityForResult(intent, requestCode);
    }
}
