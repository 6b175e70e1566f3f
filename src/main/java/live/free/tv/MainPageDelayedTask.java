/*
 * Performs one deferred main page update, picked by the kind set at construction. Kind 2 first
 * makes sure a gift SDK fragment is attached, building it at most once and caching it in the
 * FenneTiaManager singleton. It then reads the same settings JSON and compares reshow intervals
 * with saved timestamps to decide whether the action bar should play a reward animation or show a
 * badge. The other kinds slide the action button container, show the email fail dialog, remove the
 * last push view, or clear push state.
 */
package live.free.tv;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.ads.tracking.BadgeState;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.UserSettings;
import app.fennetia.gift.FenneTiaManager;
import app.fennetia.gift.GiftsReceiverImpl;
import app.fennetia.sdk.FenneTiaSdk;

import ui.listeners.DialogFactory;

import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;

import live.free.tv_jp.R;

import org.json.JSONObject;

public final class MainPageDelayedTask implements Runnable {

    public final int kind;
    public final MainPage page;

    public MainPageDelayedTask(MainPage page, int kind) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                RelativeLayout.LayoutParams actionButtonContainerLP = (RelativeLayout.LayoutParams) page.mActionButtonContainer.getLayoutParams();
                // The slide starts from the current bottom margin and ends at the info view tab
                // height. It is the counterpart of the tab-height slide in
                // MainPageBadgeRefreshTask.
                int from = actionButtonContainerLP.bottomMargin;
                int to = (int) page.activity.getResources().getDimension(R.dimen.info_view_tab_height);
                Animation animation = new MainPage.TabMarginAnimation(page, actionButtonContainerLP, from, to);
                animation.setDuration(500L);
                page.mActionButtonContainer.startAnimation(animation);
                break;
            case 1:
                DialogFactory.showEmailFailDialog(page, "inAppBlock").show();
                break;
            case 2:
                Thread.currentThread().getId();
                Thread.currentThread().getName();
                // An existing currentFragment is kept, and in that case only the reward checks
                // below run.
                if (page.currentFragment == null) {
                    FenneTiaManager fenneTiaManager = FenneTiaManager.getInstance();
                    MainPage mainPage = page;
                    Fragment fragment = fenneTiaManager.fragment;
                    // A fragment already cached on the manager is reused instead of building a new
                    // one.
                    if (fragment == null) {
                        JSONObject settings = FenneTiaManager.getSettings(mainPage.activity);
                        // The enable flag is re-read and stored on each build attempt, and a
                        // missing key reads as false.
                        fenneTiaManager.enabled = settings.optBoolean("enable");
                        // optJSONObject gives null when islandDialogSettings is absent, and that
                        // null is passed on to the gift receiver.
                        JSONObject islandDialogSettings = settings.optJSONObject("islandDialogSettings");
                        Fragment fragment2 = null;
                        // Building needs both the enable flag and an initialized AppLovin SDK
                        // instance. If either is missing, fragment stays null and currentFragment
                        // is left null.
                        if (fenneTiaManager.enabled && AppLovinSdk.getInstance(mainPage.activity).isInitialized()) {
                            ArrayList<String> appPrivateKeys = new ArrayList<>();
                            String appKey = "FORTUNE_BOX_APP_KEY";
                            appPrivateKeys.add(appKey);
                            if (appPrivateKeys.size() > 0) {
                                fragment = FenneTiaSdk.getFragment(mainPage.activity, "TV", "jp", appPrivateKeys, new GiftsReceiverImpl(fenneTiaManager, mainPage.activity, islandDialogSettings), UserSettings.getUniqueUuid(mainPage.activity), settings.optJSONObject("expParams"), null);
                                fenneTiaManager.fragment = fragment;
                            } else {
                                fragment = fragment2;
                            }
                        }
                    }
                    // currentFragment takes the cached or newly built fragment, or null when none
                    // could be built.
                    page.currentFragment = fragment;
                }
                FenneTiaManager.getInstance();
                MainPage mainPage2 = page;
                JSONObject settings2 = FenneTiaManager.getSettings(mainPage2.activity);
                // An empty settings object skips both the animation check and the badge check.
                if (settings2.length() != 0) {
                    boolean enabled = settings2.optBoolean("animation", true);
                    // A missing reshow time reads as 0, which turns the time check off even when
                    // animation is enabled.
                    long animationReshowTime = settings2.optLong("animationReshowTime");
                    String animationType = settings2.optString("animationType", "shake");
                    // The style is stored before the time check, so it is updated even when no
                    // animation is due.
                    FenneTiaManager.getInstance().rewardStyle = animationType;
                    if (enabled && animationReshowTime > 0) {
                        Long nowLong = Long.valueOf(System.currentTimeMillis());
                        MainPage mainPage3 = page;
                        Long lastAnimationTime = Long.valueOf(GuidePrefs.getLong2(BadgeState.timestampLong2, "lastFenneTiaAnimationTime", mainPage3.activity));
                        // Reshow times are in seconds and timestamps in milliseconds. For example,
                        // 3600 allows the animation once more than 3,600,000 ms have passed since
                        // lastFenneTiaAnimationTime.
                        if (nowLong.longValue() - lastAnimationTime.longValue() > animationReshowTime * 1000) {
                            FenneTiaManager.getInstance().rewardReady = true;
                            page.refreshActionBar();
                            // The animation takes precedence over the badge
                            break;
                        }
                    }
                    // The badge check runs only when the animation was not due. It mirrors that
                    // check with its own flag, interval and timestamp: a badgeReshowTime of 60
                    // shows the badge once more than 60,000 ms have passed since
                    // lastFenneTiaBadgeTime.
                    boolean enabled1 = settings2.optBoolean("badge", true);
                    long badgeReshowTime = settings2.optLong("badgeReshowTime");
                    if (enabled1 && badgeReshowTime > 0) {
                        Long nowLong1 = Long.valueOf(System.currentTimeMillis());
                        MainPage mainPage1 = page;
                        Long lastBadgeTime = Long.valueOf(GuidePrefs.getLong2(BadgeState.timestampLong1, "lastFenneTiaBadgeTime", mainPage1.activity));
                        if (nowLong1.longValue() - lastBadgeTime.longValue() > badgeReshowTime * 1000) {
                            FenneTiaManager fenneTiaManager3 = FenneTiaManager.getInstance();
                            fenneTiaManager3.showBadge = true;
                            // This tag is what MainPageFenneTiaBadgeListener reads.
                            // showBadge is set even when no badge view exists yet.
                            if (fenneTiaManager3.badgeView != null) {
                                fenneTiaManager3.badgeView.setTag(R.id.view_tag_badge, Boolean.TRUE);
                            }
                            page.refreshActionBar();
                        }
                    }
                    Thread.currentThread().getId();
                    Thread.currentThread().getName();
                    break;
                } else {
                    break;
                }
            case 3:
                // The view removal and the flag reset happen only together. If the flag is set but
                // the view is not found, lastPushShown stays true.
                if (page.lastPushShown) {
                    View lastPushView = page.mLastPushViewContainer.findViewById(R.id.last_push_fl);
                    if (lastPushView != null) {
                        page.mLastPushViewContainer.removeView(lastPushView);
                        page.lastPushShown = false;
                        break;
                    }
                }
                break;
            default:
                page.clearPushState();
                break;
        }
    }
}
