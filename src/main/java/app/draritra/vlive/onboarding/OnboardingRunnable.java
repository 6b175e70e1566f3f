/*
 * Runs one of several deferred actions when it is posted or called, chosen by the type fixed at
 * construction and applied to the stored target after a cast. The actions include showing an
 * error, dismissing a dialog, loading entry ads, showing the verification failure dialog,
 * rebuilding a recommendation list and updating a player controller. Types 0 to 10 have their own
 * cases, and any other value treats the target as a WebPlayer.
 */
package app.draritra.vlive.onboarding;

import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.ui.main.MainActivity;
import app.draritra.vlive.ui.main.fragments.MainFragment;

import ui.listeners.DialogFactory;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;

import live.free.tv.InitActivity;
import live.free.tv.dialogs.LoginRetryDialog;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.login.LoginActivity;
import live.free.tv.player.InfoView;
import live.free.tv.player.PlayerView;
import live.free.tv.player.WebPlayer;

import app.ads.AdConditions;
import app.ads.InterstitialManager;

// Runs one of several posted actions on the target; the type selects which.
public final class OnboardingRunnable implements Runnable {
    /**
     * Picks the action in run. Any value outside 0 to 10 runs the WebPlayer branch.
     */
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        int i = type;
        Object obj = target;
        switch (i) {
            case 0:
                OnboardingActivity.showErrorText2((OnboardingActivity) obj);
                return;
            case 1:
                BaseActivity.runDelayedAction((BaseActivity) obj);
                return;
            case 2:
                MainActivity.dismissUploadingDialog((MainActivity) obj);
                return;
            case 3:
                MainFragment.showStartRoomDialog((MainFragment) obj);
                return;
            case 4:
                com.applovin.exoplayer2.ui.f_2.u((com.applovin.exoplayer2.ui.f_2) obj);
                return;
            case 5:
                ((WorkInitializer) obj).ensureContextsScheduled();
                return;
            case 6:
                InitActivity initActivity = (InitActivity) obj;
                // Enter-app ads are loaded only while the share interstitial is disabled for this
                // activity.
                if (!AdConditions.isShareInterstitialEnabled(initActivity.activity)) {
                    InterstitialManager.getInstance().loadEnterAppAds(initActivity.activity);
                }
                return;
            case 7:
                LoginRetryDialog.showKeyboard((LoginRetryDialog) obj);
                return;
            case 8:
                CommentReplyFragment.scrollToReplyTarget((CommentReplyFragment) obj);
                return;
            case 9:
                LoginActivity loginActivity = (LoginActivity) obj;
                String loginSource = LoginActivity.loginSource;
                // The dialog is built with the "onboarding" source and shown immediately.
                DialogFactory.showVerificationFailDialog(loginActivity, "onboarding").show();
                return;
            case 10:
                int defaultZero = InfoView.DEFAULT_TAB;
                InfoView infoView = (InfoView) obj;
                // The recommendation list is rebuilt first. Then the adapter is cleared before the
                // new items are added, so the old entries are not kept alongside them.
                infoView.buildRecommendList();
                infoView.episodeAdapter.clear();
                infoView.episodeAdapter.addAll(infoView.recommendItems);
                return;
            default:
                // The target is cast to WebPlayer and used through its PlayerView type to refresh
                // the controller.
                PlayerView playerView = (WebPlayer) obj;
                int initialHitType = WebPlayer.initialHitType;
                playerView.controller.update();
                return;
        }
    }

    /**
     * The argument order is target first, then type, matching the other listeners in this package.
     */
    public OnboardingRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
