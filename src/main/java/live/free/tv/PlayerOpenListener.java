/*
 * Player callbacks for MainPage, sharing timing fields between opening and closing the player.
 * onPlayerOpened hides or shows content by player state, counts opens, records the start time and
 * resets hasReceivedEvent. In state 2 it also shows the container, pops or closes the tracked
 * fragment and may call showAd. It then removes the last-push view and the FenneTia free-entry
 * banner if they are shown. tryClosePlayer picks a source label, checks playerOpenTime against a
 * configured threshold, logs, and on success calls closePlayer either at once or after an
 * AdLoadingDialog finishes. closePlayer may queue the free-entry banner as a pending task, then
 * always requests the closePlayer interstitial.
 */
package live.free.tv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;

import live.free.tv.dialogs.AdLoadingDialog;
import live.free.tv.player.PlayerContainer;
import live.free.tv_jp.R;

import org.json.JSONObject;

import app.ads.AdConditions;
import app.ads.AdEventRunnable;
import app.ads.InterstitialManager;
import app.draritra.vlive.DraritraDispatchRunnable;
import app.draritra.vlive.ui.dialogs.fragments.DataSyncRunnable;
import app.fennetia.gift.FenneTiaManager;
import app.ads.tracking.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

/**
 * Player callbacks for MainPage.
 */
public final class PlayerOpenListener implements PlayerContainer.PlayerListener {

    public final MainPage page;

    /**
     * Set to System.currentTimeMillis() on every onPlayerOpened.
     */
    public long playerOpenStartTime;
    /**
     * Read by tryClosePlayer, which compares it with the threshold and logs it; nothing in this
     * class writes it after the constructor.
     */
    public long playerOpenTime;
    /**
     * Overwritten on every tryClosePlayer call that reaches the threshold check.
     */
    public boolean playerOpenTimeEnough;
    
    public PlayerOpenListener(MainPage page) {
        this.page = page;
        this.playerOpenStartTime = 0;
        this.playerOpenTime = 0;
        this.playerOpenTimeEnough = false;
    }

    public static void showFenneTiaFreeEntry(PlayerOpenListener listener) {
        MainPage page = listener.page;

        Analytics.postMappedEvent(page.activity, "fenneTiaFreeEntryImpression", null);
        // Storing the impression time lets closePlayer measure the reshow interval from this
        // moment.
        GuidePrefs.putLong(System.currentTimeMillis(), "lastFenneTiaFreeEntryTime", page.activity);
        View freeEntryView = LayoutInflater.from(page.activity)
                .inflate(R.layout.fennetia_free_entry_banner_gift_card, null);
        freeEntryView.setId(R.id.fennetia_free_entry_cl);
        freeEntryView.setOnClickListener(new MainPageFenneTiaClickListener(page, 5));

        ImageView ivClose = freeEntryView.findViewById(R.id.fennetia_free_entry_close_iv);
        ivClose.setOnClickListener(new MainPageClickListener(page, 6));
        int tabIndex = page.mRootView.indexOfChild(page.mTabLinearLayout);
        page.mRootView.addView(freeEntryView, tabIndex);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; rule 2 is RelativeLayout.ABOVE
        // the tab bar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        lp.addRule(2, page.mTabLinearLayout.getId());
        freeEntryView.setLayoutParams(lp);

        Animation slideUp = AnimationUtils.loadAnimation(page.activity, R.anim.slide_up);
        freeEntryView.startAnimation(slideUp);
        // onPlayerOpened removes the banner only while this flag is true.
        page.fenneTiaEntryShown = true;
    }

    public void hideActionButtons() {
        MainPage page = this.page;
        
        page.applySystemUiFlags();
        page.mActionButtonContainer.setVisibility(View.GONE);
    }

    public void enterLandscape() {
        MainPage page = this.page;
        // Sets orientationMode 1. onPlayerOpened turns any mode other than 2 into player
        // orientation 1.
        page.orientationMode = 1;
        page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        page.applySystemUiFlags();
        page.mActionButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerOpened() {
        MainPage page = this.page;

        // --- Player state toggle ---
        int state = page.playerContainer.playerState;
        // Any non-zero player state hides the page content; state 0 shows it.
        boolean playerActive = (state != 0);
        MainPage.setContentHidden(page, playerActive);

        // --- Open count update ---
        MainPage activity = page.activity;
        // Defaults to 0, so the first open stores 1.
        int count = SettingsCache.getInt(0, activity, "openPlayerTimeCount");
        count++;
        SettingsCache.putInt(count, activity, "openPlayerTimeCount");

        UserSettings.setUserViewing(page.activity, true);

        playerOpenStartTime = System.currentTimeMillis();
        page.hasReceivedEvent = false;

        // --- Orientation + view setup ---
        int defaultOrientation = (page.orientationMode == 2) ? 2 : 1;
        page.playerContainer.setOrientation(defaultOrientation);
        // --- Shrink/full mode ---
        PlayerContainer playerContainer =  page.playerContainer;
        if (playerContainer.playerState == 2) {
            playerContainer.setVisibility(View.VISIBLE);

            page.clearFenneTiaState();
            MainPage activity2 = page.activity;
            Analytics.getHandler(activity2).post(new AdEventRunnable(activity2, 4));

            // Acts only when the current fragment is the tracked one: it pops it if the stack
            // holds more than one, otherwise it closes it.
            if (page.getCurrentFragment() == page.currentFragment) {
                if (page.fragmentStack.size() > 1) {
                    page.goBackFragment();
                } else {
                    page.closeCurrentFragment();
                }
            }

            if (!InterstitialManager.getInstance().isAdReady(page.activity, "closePlayer")) {
                InterstitialManager.getInstance().showAd(page.activity, "closePlayer");
            }
        }
        page.updateActionButtons();

        page.clearPushState();

        // The flag is cleared only when the view is found and removed; if the view is missing, it
        // stays true.
        if (page.lastPushShown) {
            View lastPushRoot = page.mLastPushViewContainer.findViewById(R.id.last_push_fl);
            if (lastPushRoot != null) {
                page.mLastPushViewContainer.removeView(lastPushRoot);
                page.lastPushShown = false;
            }
        }

        page.clearFenneTiaState();

        if (page.fenneTiaEntryShown) {
            View fbRoot = page.mRootView.findViewById(R.id.fennetia_free_entry_cl);
            if (fbRoot != null) {
                page.mRootView.removeView(fbRoot);
                page.fenneTiaEntryShown = false;
            }
        }
    }

    /**
     * Logs the close-player decision and requests an interstitial when the ad is ready
     * and the player was open long enough; returns whether an ad was requested.
     */
    public boolean tryClosePlayer(boolean showProgress) {
        MainPage page = this.page;
        // An inactive page or a disabled closePlayer ad ends the call with no logging.
        if (!page.isActive) {
            return false;
        }
        if (!AdConditions.isEnabled(page.activity, "closePlayer")) {
            return false;
        }

        String fromSource;
        Intent intent = page.getIntent();
        // The extra is removed so that a later close is not counted as coming from a push again.
        if (intent.hasExtra("openPlayerFromPush")) {
            intent.removeExtra("openPlayerFromPush");
            fromSource = "push";
        } else if (page.hasReceivedEvent) {
            fromSource = "dailyWatchReward";
        } else {
            JSONObject ruleObj = AdConditions.loadSettings(page.activity).optJSONObject("closePlayer");
            boolean hasFastPass = false;
            if (ruleObj != null && ruleObj.optBoolean("fastPassEnable")) {
                hasFastPass = true;
            }

            if (hasFastPass) {
                fromSource = "fastPass";
            } else {
                fromSource = "condition";
                if (!AdConditions.shouldShowInterstitial(page.activity, "closePlayer")) {
                    return false;
                }
            }
        }

        long playerOpenDuration = playerOpenTime;
        JSONObject ruleSettings = AdConditions.loadSettings(page.activity);
        JSONObject closePlayerRule = ruleSettings.optJSONObject("closePlayer");
        // A missing rule or key leaves the threshold at 0, so any non-negative time passes.
        // Example: a threshold of 30000 with playerOpenTime 12000 gives false.
        long threshold = 0;
        if (closePlayerRule != null) {
            threshold = closePlayerRule.optLong("playerOpenTimeThreshold");
        }
        playerOpenTimeEnough = playerOpenDuration >= threshold;

        // Logged for every call that gets this far, before ad readiness is known.
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("playerOpenTime", playerOpenTime);
        eventParams.put("playerOpenTimeEnough", playerOpenTimeEnough);
        eventParams.put("from", fromSource);
        Analytics.postHashMapEvent(page.activity, "closePlayer", eventParams);

        boolean isManagerReady = InterstitialManager.getInstance().isAdReady(page.activity, "closePlayer");
        if (isManagerReady && playerOpenTimeEnough) {
            if (showProgress) {
                String initialSource = fromSource;

                AdLoadingDialog adDialog = new AdLoadingDialog(page.activity);

                adDialog.callback = new AdLoadingDialog.Callback2() {
                    @Override
                    public void onTick() {
                        // no implementation needed
                    }

                    @Override
                    public void onFinish() {
                        // "condition" is sent as "closePlayer"; push, dailyWatchReward and
                        // fastPass are passed unchanged.
                        String analyticsSource = initialSource.equals("condition") ? "closePlayer" : initialSource;

                        PlayerOpenListener.this.closePlayer(analyticsSource);
                    }
                };
                adDialog.show();
            } else {
                String adType = fromSource.equals("condition") ? "closePlayer" : fromSource;
                closePlayer(adType);
            }
            // Returns true as soon as the dialog is shown, even though closePlayer runs later in
            // onFinish.
            return true;
        } else {
            // Log that no ad was shown
            HashMap<String, Object> failParams = new HashMap<>();
            failParams.put("playerOpenTime", playerOpenTime);
            failParams.put("managerReady", isManagerReady);
            MainPage activity2 = page.activity;
            Handler handler = Analytics.getHandler(activity2);
            // On the failure path the readiness and time are posted on the analytics handler; the
            // method then returns false.
            handler.post(new DataSyncRunnable(failParams, 4, "closePlayer", activity2));
        }
        return false;
    }

    public void closePlayer(String type) {

        FenneTiaManager fenneTiaManager = FenneTiaManager.getInstance();
        MainPage page = this.page;
        if (fenneTiaManager.isEnabled(page.activity)) {
            FenneTiaManager manager = FenneTiaManager.getInstance();
            MainPage activity = page.activity;

            JSONObject config = manager.getConfig(activity);
            if (config.optBoolean("freeEntryEnable", false)) {

                // The configured value is multiplied by 1000; e.g. a config value of 60 gives
                // 60000 ms. It defaults to 43200 before scaling.
                long reshowTime = config.optLong("freeEntryReshowTime", 43200) * 1000;

                // Falls back to BadgeState.timestampLong3 when no impression has been stored.
                long lastShownTime = GuidePrefs.getLong(BadgeState.timestampLong3.longValue(),
                        "lastFenneTiaFreeEntryTime", activity);
                if (System.currentTimeMillis() - lastShownTime >= reshowTime) {
                    // Stored on the interstitial manager before the ad request below.
                    InterstitialManager.getInstance().pendingTask = new DraritraDispatchRunnable(this,
                             4);
                }
            }
        }

        MainPage activity = page.activity;
        // Requested whether or not a pending task was set.
        InterstitialManager.getInstance().requestAd(activity, "closePlayer", type);
    }
}
