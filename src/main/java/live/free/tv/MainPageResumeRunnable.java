/*
 * Runs MainPage resume work picked by the action number. Action 0 refreshes the badges, 1 shows
 * the in-app-block verification success dialog with a MainPageCleanupRunnable that hides the page
 * overlays, and any other value runs the main resume path. That path sets up the player the first
 * time, runs pending refresh tasks, then makes a single pass guarded by isBackgrounded that may
 * show a launch interstitial, one pop-up, survey or ACPS event, and the last push banner. It
 * relies on MainPageActionRunnable action 3 having created the static refresh tasks.
 */
package live.free.tv;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.info.AcpsManager;

import app.actions.AdLoadingListener;

import app.ads.AdConditions;
import app.ads.InterstitialManager;

import app.draritra.vlive.ui.MultiActionClickListener;

import com.synelix.commonlib.init.ACPSWebView;

import events.RecentChangedEvent;

import java.util.HashMap;

import ui.listeners.DialogFactory;

import live.free.tv.dialogs.AdLoadingDialog;
import live.free.tv.dialogs.InAppSurveyDialog;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import push.LastPushClickListener;
import push.PushItem;
import push.PushUtils;

import app.storage.settings.RecommendationStore;


import app.ads.tracking.ActivityCallbackAdapter;
import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;
import app.ads.tracking.AppState;
import app.ads.tracking.DeferredLoadCallback;
import app.ads.tracking.MainPageWebHandler;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import org.greenrobot.eventbus.EventBus;

/**
 * MainPage resume 相关的 Runnable，按 action 分派。
 */
public final class MainPageResumeRunnable implements Runnable {
    public final int action;
    public final MainPage page;

    public MainPageResumeRunnable(MainPage page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                //refresh badge
                EventBus.getDefault().post(new RecentChangedEvent(0));
                page.bannerState.indicator.refresh();
                page.fragmentHolder.indicator.refresh();
                break;
            case 1:
                // Cleanup action 1 takes the default branch of MainPageCleanupRunnable, which
                // hides the verification, overlay, divider, mini, retry, account-pick and
                // login-mask views.
                DialogFactory.showVerificationSuccessDialog(page, "inAppBlock", new MainPageCleanupRunnable(
                        page, 1)).show();
                break;
            default:
                // The container is looked up and set up only while the field is still null; later
                // runs reuse it.
                if (page.playerContainer == null) {
                    page.playerContainer =
                            page.findViewById(R.id.main_player_container);
                    page.playerContainer.initialize(page.activity);
                    page.playerContainer.setOrientation(page.currentOrientation);
                    PlayerOpenListener playerOpenListener = new PlayerOpenListener(page);
                    page.playerContainer.setPlayerListener(playerOpenListener);
                    // If the player is already closing when the listener is attached,
                    // onPlayerOpened is called directly so the listener does not miss that state.
                    if (page.playerContainer.closing) {
                        playerOpenListener.onPlayerOpened();
                    }
                }
                // These static tasks come from MainPageActionRunnable action 3, so this call needs
                // that action to have run before either flag is set.
                if (page.checkLoading) {
                    MainPage.dailyRefreshTask.run();
                }
                if (page.newsLoading) {
                    MainPage.newsRefreshTask.run();
                }
                // Entered only while isBackgrounded is false, and the flag is set to true at once,
                // so repeat calls skip this whole block until something sets it back to false.
                if (!page.isBackgrounded) {
                    Thread.currentThread().getId();
                    Thread.currentThread().getName();
                    page.isBackgrounded = true;
                    page.runOnUiThread(new MainPageDelayedTask(page, 2));
                    page.updateCastButton();
                    // Every early return below also skips the resets at the end of this block, so
                    // isReturnedFromGallery and the last-ad-return time keep their values.
                    if (TvUtils.handleLaunchIntent(page.activity, page.getIntent()) || SettingsCache.getBoolean(page.activity, "isReturnedFromGallery", false)) {
                        return;
                    }
                    // 距上次从广告返回不足 180 秒时跳过其余逻辑。
                    if ((System.currentTimeMillis() - SettingsCache.getLong(0L, "lastReturnFromAdTimestamp", page.activity)) <= DateUtils.MINUTE_IN_MILLIS * 3L) {
                        return;
                    }
                    // 播放器已打开或已展示开屏广告时，不再触发启动广告与弹窗。
                    if (page.playerContainer != null && page.playerContainer.closing) {
                        return;
                    }
                    if (page.getIntent().getBooleanExtra("splashAdShown", false)) {
                        return;
                    }
                    // The launch interstitial path runs only when the "enterApp" ad conditions
                    // allow it, and the event is logged with isLaunch taken from the session
                    // threshold.
                    if (AdConditions.shouldShowInterstitial(page.activity, "enterApp")) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("isLaunch", UserSettings.isSessionAtThreshold(page.activity));
                        Analytics.logEvent(page.activity, "enterApp", params);

                        InterstitialManager im = InterstitialManager.getInstance();
                        // When isAdReady is true the event is reported to AcpsManager, then
                        // requestAd is called with "launch" at the session threshold, and
                        // otherwise an AdLoadingDialog with AdLoadingListener as its callback is
                        // shown; when it is false, showAd is called directly.
                        if (im.isAdReady(page.activity, "enterApp")) {
                            JSONObject adEvent = new JSONObject();
                            try {
                                adEvent.put("from", "enterApp");
                                adEvent.put("type", "enterApp");
                            } catch (Exception e) {
                            }
                            AcpsManager.report(adEvent);
                            if (UserSettings.isSessionAtThreshold(page.activity)) {
                                im.requestAd(page.activity, "enterApp", "launch");
                            } else {
                                AdLoadingDialog dialog = new AdLoadingDialog(page.activity);
                                dialog.callback = new AdLoadingListener(page);
                                dialog.show();
                            }
                        } else {
                            im.showAd(page.activity, "enterApp");
                        }
                    }
                    // Runs only after the first open and while AppConfig.configLoaded is false;
                    // the if/else chain picks at most one of the random pop-up, the survey, the
                    // IAA branch and the ACPS key event, in that order.
                    if (UserSettings.getOpenTimeCount(page.activity) > 1 && !AppConfig.configLoaded) {
                        // The survey form is read before the pop-up check but is used only when
                        // the random pop-up is not shown.
                        JSONObject acpsForm = TvUtils.getSurveyForm(page.activity, "enterApp");
                        if (AppConfig.shouldShowPopUp(page, "randomPopUp", false)) {
                            // The push section below reads this flag; the fullscreen email close
                            // handlers set it back to false.
                            AppConfig.suppressPopUps = true;
                            JSONObject rpConf = UserSettings.getEmsSettings(page).optJSONObject("randomPopUp");
                            // With no randomPopUp config the flag stays true and the edit-email
                            // dialog is shown; when the style equals "fullscreen" it becomes false
                            // and the fullscreen email page opens, after a loading step if
                            // shouldShowLoading allows it.
                            boolean isFullscreen = true;
                            if (rpConf != null) {
                                isFullscreen = !rpConf.optString("style").equals("fullscreen");
                            }

                            if (isFullscreen) {
                                DialogFactory.showEditEmailDialog(page,
                                        AppConfig.getDialogImage(page, "randomPopUp"),
                                        AppConfig.getEmailTitle(page, "randomPopUp"),
                                        AppConfig.getEmailMessage(page, "randomPopUp"),
                                        AppConfig.getEmailPositiveMessage(page, "randomPopUp"),
                                        AppConfig.getEmailNegativeMessage(page, "randomPopUp"),
                                        AppConfig.isCloseEnabled(page, "randomPopUp"),
                                        "random").show();
                            } else {
                                if (AppConfig.shouldShowLoading(page.activity, "randomPopUp")) {
                                    page.showLoadingThenOpen("randomPopUp", "random", "");
                                } else {
                                    page.showFullscreenEmail("randomPopUp",
                                            "random", "");
                                }
                            }
                        } else if (acpsForm != null) {
                            // The survey is shown only when no random pop-up applies and a form
                            // for "enterApp" exists.
                            InAppSurveyDialog dialog = new InAppSurveyDialog(page.activity, "enterApp", acpsForm);
                            dialog.show();
                        } else if ("live.free.tv_jp".contains("us")) {
                            MainPageWebHandler webHandler = new MainPageWebHandler(page.activity);
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(page.activity);
                            int iaa = prefs.getInt("iaaId", -1);

                            if (iaa != -1) {
                                prefs.edit().putInt("iaaId", -1).apply();
                                AcpsManager.showIaa(page.activity, iaa, new ActivityCallbackAdapter(page.activity, webHandler));
                            } else {
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("isUnlock", UserSettings.isUnlocked(page.activity));
                                    params.put("groupId", UserSettings.getGroupId(page.activity));
                                    params.put("adGroupId", SettingsCache.getString(page.activity, "adGroupId", "0"));
                                    params.put("playedMinutes", UserSettings.getAccumulatedPlayedMinute(page.activity));

                                    //Inject interests as a string array.
                                    JSONArray extras = RecommendationStore.getExtras(page.activity);
                                    JSONArray list = new JSONArray();
                                    for (int i = 0; i < extras.length(); i++) {
                                        JSONObject extra = extras.optJSONObject(i);
                                        if (TvUtils.isValidPreference(extra)) {
                                            list.put(extra.optString("type") + ":" + extra.optString("value"));
                                        }
                                    }

                                    params.put("preferences", list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                AcpsManager.requestIaa(page.activity, params, new DeferredLoadCallback(page.activity, webHandler));
                            }
                        } else {
                            // App info and the preference array are sent as an "openApp" key
                            // event; nothing is sent if the ACPS web view has not been created.
                            JSONArray preferences = TvUtils.getPreferenceArray(page.activity);
                            JSONObject inputData = AppState.AppInfoBuilder.INSTANCE.buildAppInfo(page.activity);
                            ACPSWebView acpsWebView = AcpsManager.webView;
                            if (acpsWebView != null) {
                                acpsWebView.sendKeyEvent(inputData, "openApp", preferences);
                            }
                        }

                        // The last push banner is considered only when commentPhotoEnabled is
                        // false.
                        if (!page.commentPhotoEnabled) {
                            // 已展示全屏样式的随机弹窗时，不再显示最后一条 Push。
                            boolean isFullscreen = false;
                            if (AppConfig.suppressPopUps) {
                                JSONObject rpConf = UserSettings.getEmsSettings(page).optJSONObject("randomPopUp");
                                if (rpConf != null) {
                                    isFullscreen = rpConf.optString("style").equals("fullscreen");
                                }
                            }
                            if (!isFullscreen) {
                                // 最后一条 Push 未点检且在三小时内收到时，挂到主页底部。
                                PushUtils pu = PushUtils.getInstance();
                                // A single MainPageDelayedTask with action 3 is shared by the
                                // banner tap and its close icon.
                                MainPageDelayedTask closeTask = new MainPageDelayedTask(page, 3);
                                JSONArray pushHistory = PushUtils.getHistory(page.activity);
                                // The newest push is the last element; on an empty history the
                                // index is -1, optJSONObject returns null, and nothing is shown.
                                JSONObject lastPush = pushHistory.optJSONObject(pushHistory.length() - 1);
                                View pushView = null;
                                if (lastPush != null && !lastPush.optBoolean("isChecked")) {
                                    // Marking happens before the age test, so an unchecked push
                                    // older than the limit is marked but not displayed here.
                                    pu.markAllChecked(page.activity);
                                    long pushTime = lastPush.optLong("time");
                                    // Example: a push received 2 hours ago gives 7,200,000 <=
                                    // 10,800,000 and is shown; one received 4 hours ago
                                    // (14,400,000) is not.
                                    if (System.currentTimeMillis() - pushTime <= 10800000L) {
                                        PushItem pushItem = new PushItem(page.activity, lastPush);
                                        pushView = LayoutInflater.from(page.activity).inflate(R.layout.last_push, null);
                                        TextView titleTv = pushView.findViewById(R.id.last_push_title_tv);
                                        TextView messageTv = pushView.findViewById(R.id.last_push_message_tv);
                                        ImageView closeIv = pushView.findViewById(R.id.last_push_close_iv);
                                        pushView.setOnClickListener(new LastPushClickListener(closeTask, page.activity, pushItem));
                                        TvUtils.setTextOrHide(titleTv, pushItem.title);
                                        TvUtils.setTextOrHide(messageTv, pushItem.body);
                                        // When one text view is hidden, the other one gets up to
                                        // two lines.
                                        if (titleTv.getVisibility() == View.GONE) {
                                            messageTv.setMaxLines(2);
                                        }
                                        if (messageTv.getVisibility() == View.GONE) {
                                            titleTv.setMaxLines(2);
                                        }
                                        closeIv.setOnClickListener(new MultiActionClickListener(8, closeTask, page.activity));
                                        Analytics.postMappedEvent(page.activity, "lastPushViewImpression", null);
                                    }
                                }
                                // lastPushShown keeps a later pass from adding a second banner to
                                // the container.
                                if (pushView != null && !page.lastPushShown) {
                                    pushView.setId(R.id.last_push_fl);
                                    pushView.setLayoutParams(new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                                    page.mLastPushViewContainer.addView(pushView);
                                    page.lastPushShown = true;
                                }
                            }
                        }
                    }

                    // Reached only when no early return fired: the gallery flag is cleared and the
                    // last-ad-return time is reset to 0, so on the next pass now - 0 exceeds the
                    // three-minute window.
                    SettingsCache.putBoolean(page.activity, "isReturnedFromGallery", false);
                    UserSettings.setLastAdReturn(0L, page.activity);
                    Thread.currentThread().getId();
                    Thread.currentThread().getName();
                }
                break;
        }
    }
}
