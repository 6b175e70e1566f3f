/*
 * Applies the server's getClientSettings reply during startup, or carries on without it when the
 * request fails. On success the reply is unwrapped into one settings object, and each section is
 * routed to SettingsCache keys, JSON files written through TvUtils.writeFileText, static fields,
 * tasks on the local data thread, push topic subscriptions or follow-up requests. Some steps read
 * a stored value before the same response overwrites it, so the order of steps carries meaning.
 * Both the success and the failure path end in InitActivity.initServices: success passes the
 * onboarding and instruction sections, and failure passes nulls.
 */
package app.actions;

import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Objects;

import live.free.tv.GlobalApplication;
import live.free.tv.InitActivity;
import live.free.tv.utils.TvUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdConditions;
import app.ads.tracking.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.JsonArraySaveTask;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.RatingSettingsWriter;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.SettingsSyncTask;
import app.ads.tracking.UserSettings;
import app.campaign.CampaignInfoFetcher;
import app.fennetia.gift.FenneTiaManager;
import app.points.CheckInManager;
import app.points.ShowDialogRunnable;
import app.storage.settings.RecommendationStore;
import app.tasks.ActionRunnable;
import app.tasks2.AppFlags;
import app.tracking.Tracker;
import app.ui.tasks.ArgRunnable;
import api.ApiCallback;
import api.ApiClient;
import api.ExternalLinkHostsCallback;
import api.PushHistoryCallback;
import push.PushUtils;

public final class ClientSettingsCallback extends ApiCallback {
    /**
     * Most writes go through this object's own activity field. The Tracker and both initServices
     * calls use this reference itself, and the splash step reads its splashImageView.
     */
    public final InitActivity activity;

    /**
     * activity is used for every settings write; callbackActivity goes only to the base ApiCallback.
     */
    public ClientSettingsCallback(InitActivity activity, InitActivity callbackActivity) {
        super(callbackActivity, false);
        this.activity = activity;
    }

    /**
     * With no settings to apply, a first open still gets its dialog and a firstlaunchtime taken
     * from the local clock in seconds. Startup then continues through initServices with no
     * onboarding or instruction sections.
     */
    @Override // api.ApiCallback
    public final void notifyFailure(Request request, Response response, String str, Throwable th) {
        super.notifyFailure(request, response, str, th);
        Thread.currentThread().getId();
        Thread.currentThread().getName();
        if (UserSettings.getOpenTimeCount(activity.activity) == 1) {
            Analytics.getHandler(activity.activity).post(new ShowDialogRunnable(activity.activity, 1));
            SettingsCache.putLong(System.currentTimeMillis() / 1000, "firstlaunchtime", activity.activity);
        }
        InitActivity.initServices(activity, null, null);
        Thread.currentThread().getId();
        Thread.currentThread().getName();
    }

    @Override
    public final void onSuccess(String string, Response response) {
        Thread.currentThread().getId();
        Thread.currentThread().getName();
        // Starts as an empty object so that, if the body is not JSON or lacks getClientSettings,
        // every later opt call returns its default and the method still reaches initServices.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject = new JSONObject(string).getJSONObject("getClientSettings");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to "4" when the key is missing; the value is stored as a float, so "4" becomes
        // 4.0.
        String launchLoadingTime = jSONObject.optString("launchLoadingTime", "4");
        InitActivity initActivity = activity.activity;
        float floatValue = Float.valueOf(launchLoadingTime);
        HashMap<String, Double> hashMap = UserSettings.doubleCache;
        try {
            // The shared settings object is written in place while holding the SettingsCache class
            // lock, which keeps this put apart from other code that locks the same class.
            synchronized (SettingsCache.class) {
                SettingsCache.getSettings(initActivity).put("launchLoadingTime", floatValue);
            }
        } catch (
                JSONException e2) {
            e2.printStackTrace();
        }
        SettingsCache.editCount++;
        SettingsCache.save(initActivity, false);
        JSONArray optJSONArray = jSONObject.optJSONArray("playerUrl");
        SettingsCache.putJsonArray(this.activity.activity, "playerwhitelist", "[\"static.media-host.example\",\"cdn.video-mirror.example\",\"storage.googleapis.com\",\"backend.app-host.example\",\"s3.amazonaws.com\"]", optJSONArray);
        SettingsCache.putBoolean(this.activity.activity, "unlockbytime", jSONObject.optBoolean("unlockByTime", false));
        JSONArray optJSONArray2 = jSONObject.optJSONArray("preferencesFilters");
        Object obj = RecommendationStore.lock;
        // preferencesFilters is not written here; it is handed to a task on the local data thread.
        LocalDataCache.runOnLocalThread(new androidx.core.content.res.a_2(13, optJSONArray2, this.activity.activity));
        // The rating section is kept in a static field on InitActivity and is also handed to
        // RatingSettingsWriter on the local thread.
        InitActivity.cachedSettings = jSONObject.optJSONObject("ratingSettings");
        LocalDataCache.runOnLocalThread(new RatingSettingsWriter(this.activity.activity, InitActivity.cachedSettings));
        SettingsCache.putString(this.activity.activity, "rateButtonText", jSONObject.optString("rateButtonText"));
        SettingsCache.putBoolean(this.activity.activity, "pushResendCacheEnable", jSONObject.optBoolean("pushResendCacheEnable"));
        JSONObject optJSONObject = jSONObject.optJSONObject("autoplayConfig");
        // Sections written with putJsonObject here are written even when absent, with null as the
        // value. Only the few sections guarded by a null check further down keep their previously
        // stored value when the response omits them.
        SettingsCache.putJsonObject(this.activity.activity, "autoplayConfig", "{}", optJSONObject);
        SettingsCache.putBoolean(this.activity.activity, "cancelQueuedPushEnable", jSONObject.optBoolean("cancelQueuedPushEnable"));
        JSONObject optJSONObject2 = jSONObject.optJSONObject("personalPageShareText");
        SettingsCache.putJsonObject(this.activity.activity, "personalPageShareText", "{}", optJSONObject2);
        SettingsCache.putString(this.activity.activity, "shareEpisodeText", jSONObject.optString("shareEpisodeText"));
        SettingsCache.putJsonObject(this.activity.activity, "shareBreakingNewsTextConfig", "{}", jSONObject.optJSONObject("shareBreakingNewsTextConfig"));
        SettingsCache.putJsonObject(this.activity.activity, "channelInfoSettings", "{}", jSONObject.optJSONObject("channelInfoSettings"));
        SettingsCache.putJsonObject(this.activity.activity, "feedSettings", "{}", jSONObject.optJSONObject("feedSettings"));
        SettingsCache.putJsonObject(this.activity.activity, "closeAppRetentionPushConfig", "{}", jSONObject.optJSONObject("closeAppRetentionPushConfig"));
        JSONObject optJSONObject3 = jSONObject.optJSONObject("couponSettings");
        SettingsCache.putJsonObject(this.activity.activity, "couponSettings", "{}", optJSONObject3);
        JSONObject optJSONObject4 = jSONObject.optJSONObject("recommendSettings");
        SettingsCache.putJsonObject(this.activity.activity, "recommendSettings", "{}", optJSONObject4);
        SettingsCache.putJsonArray(this.activity.activity, "shouldNotHandleCrashList", "[]", jSONObject.optJSONArray("shouldNotHandleCrashList"));
        SettingsCache.putJsonObject(this.activity.activity, "externalSubscribeTopicConfig", "{}", jSONObject.optJSONObject("externalSubscribeTopicConfig"));
        JSONObject optJSONObject5 = jSONObject.optJSONObject("groups");
        SettingsCache.putJsonObject(this.activity.activity, "groups", "{}", optJSONObject5);
        String optString = jSONObject.optString("groupId");
        SettingsCache.putString(this.activity.activity, "groupId", optString);
        String adGroupId = jSONObject.optString("adGroupId");
        SettingsCache.putString(this.activity.activity, "adGroupId", adGroupId);
        JSONObject optJSONObject6 = jSONObject.optJSONObject("shareSettings");
        SettingsCache.putJsonObject(this.activity.activity, "shareSettings", "{}", optJSONObject6);
        JSONObject optJSONObject7 = jSONObject.optJSONObject("favoriteSettings");
        SettingsCache.putJsonObject(this.activity.activity, "favoriteSettings", "{}", optJSONObject7);
        JSONObject spotlightSettings = jSONObject.optJSONObject("spotlightSettings");
        // When the spotlight section is absent or has no afterFavoriteAdd entry, the favorite
        // spotlight is recorded as already shown in GuidePrefs. Nothing in this method sets that
        // flag back to false.
        if (spotlightSettings == null || !spotlightSettings.has("afterFavoriteAdd")) {
            Boolean badgeState = BadgeState.value;
            GuidePrefs.putBoolean(this.activity.activity, "isShownFavoriteSpotlight", true);
        }
        SettingsCache.putJsonObject(this.activity.activity, "spotlightSettings", "{}", spotlightSettings);
        JSONObject optJSONObject9 = jSONObject.optJSONObject("browseCountSettings");
        SettingsCache.putJsonObject(this.activity.activity, "browseCountSettings", "{}", optJSONObject9);
        JSONObject optJSONObject10 = jSONObject.optJSONObject("timeProgressSettings");
        SettingsCache.putJsonObject(this.activity.activity, "timeProgressSettings", "{}", optJSONObject10);
        JSONObject optJSONObject11 = jSONObject.optJSONObject("mbNowSettings");
        SettingsCache.putJsonObject(this.activity.activity, "mbNowSettings", "{}", optJSONObject11);
        JSONObject optJSONObject12 = jSONObject.optJSONObject("vectorPageSettings");
        SettingsCache.putJsonObject(this.activity.activity, "vectorPageSettings", "{}", optJSONObject12);
        JSONObject optJSONObject13 = jSONObject.optJSONObject("lowRamDeviceCacheDisableConfig");
        SettingsCache.putJsonObject(this.activity.activity, "lowRamDeviceCacheDisableConfig", "{}", optJSONObject13);
        JSONObject optJSONObject14 = jSONObject.optJSONObject("episodeSettings");
        SettingsCache.putJsonObject(this.activity.activity, "episodeSettings", "{}", optJSONObject14);
        JSONObject optJSONObject15 = jSONObject.optJSONObject("schemeDialogSettings");
        SettingsCache.putJsonObject(this.activity.activity, "schemeDialogSettings", "{}", optJSONObject15);
        JSONObject optJSONObject16 = jSONObject.optJSONObject("belroViaSettings");
        SettingsCache.putJsonObject(this.activity.activity, "belroViaSettings", "{}", optJSONObject16);
        JSONObject recyclerViewPoolSettings = jSONObject.optJSONObject("recyclerViewPoolSettings");
        SettingsCache.putJsonObject(this.activity.activity, "recyclerViewPoolSettings", "{}", recyclerViewPoolSettings);
        JSONObject optJSONObject18 = jSONObject.optJSONObject("facebookFanPageSettings");
        SettingsCache.putJsonObject(this.activity.activity, "facebookFanPageSettings", "{}", optJSONObject18);
        JSONObject optJSONObject19 = jSONObject.optJSONObject("tvListMap");
        SettingsCache.putJsonObject(this.activity.activity, "tvListMap", "{}", optJSONObject19);
        boolean optBoolean = jSONObject.optBoolean("screenMirrorEnable");
        SettingsCache.putBoolean(this.activity.activity, "screenMirrorEnable", optBoolean);
        JSONObject optJSONObject20 = jSONObject.optJSONObject("feedbackQuestionnaireSettings");
        SettingsCache.putJsonObject(this.activity.activity, "feedbackQuestionnaireSettings", "{}", optJSONObject20);
        // Written only when present, so an absent section leaves the stored virtual currency
        // settings as they were.
        JSONObject virtualCurrencySettings = jSONObject.optJSONObject("virtualCurrencySettings");
        if (virtualCurrencySettings != null) {
            InitActivity currencyActivity = this.activity.activity;
            // Reads the reward campaign settings stored before this response, because the new ones
            // are saved further down. If that earlier campaign is enabled, the incoming virtual
            // currency section is stored with enable forced to false.
            if (UserSettings.getRewardCampaignSettings(currencyActivity).optBoolean("enable")) {
                try {
                    virtualCurrencySettings.put("enable", false);
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
            SettingsCache.putJsonObject(currencyActivity, "virtualCurrencySettings", "{}", virtualCurrencySettings);
        }
        JSONObject optJSONObject22 = jSONObject.optJSONObject("inAppSurveySettings");
        // As with virtual currency, an absent survey section keeps the stored one.
        if (optJSONObject22 != null) {
            SettingsCache.putJsonObject(this.activity.activity, "inAppSurveySettings", "{}", optJSONObject22);
        }
        JSONObject optJSONObject23 = jSONObject.optJSONObject("channelIdMappingForumConfig");
        SettingsCache.putJsonObject(this.activity.activity, "channelIdMappingForumConfig", "{}", optJSONObject23);
        JSONObject rewardCampaignSettings = jSONObject.optJSONObject("rewardCampaignSettings");
        if (rewardCampaignSettings != null) {
            UserSettings.setRewardCampaignSettings(this.activity.activity, rewardCampaignSettings);
            // This branch runs only when the section is present. The timezone check then chooses
            // between enabling (event, campaign fetch, topic subscription) and unsubscribing, so
            // without the section the topic subscription is left unchanged.
            if (TvUtils.isFeatureEnabledForTimezone(this.activity.activity)) {
                if (UserSettings.getOpenTimeCount(this.activity.activity) == 1) {
                    PushUtils.getInstance();
                    // On the first open two alarms are scheduled from the current wall clock: id
                    // 103 one day out (86,400,000 ms) and id 104 two days out (172,800,000 ms).
                    PushUtils.scheduleAlarm(103, this.activity.activity, System.currentTimeMillis() + 86400000);
                    PushUtils.getInstance();
                    PushUtils.scheduleAlarm(104, this.activity.activity, System.currentTimeMillis() + 172800000);
                }
                Analytics.postMappedEvent(this.activity.activity, "gcc2025Enabled", null);
                CheckInManager.fetchCampaignInfo(this.activity.activity);
                FirebaseMessaging.getInstance().subscribeToTopic("reward_campaign_enabled");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("reward_campaign_enabled");
            }
        }
        JSONObject commentSettings = jSONObject.optJSONObject("commentSettings");
        SettingsCache.putJsonObject(this.activity.activity, "commentSettings", "{}", commentSettings);
        if (commentSettings != null) {
            // textLimit falls back to 1000 when the section exists but lacks the key. With no
            // section, the static limit keeps whatever it held.
            AppFlags.commentTextLimit = commentSettings.optInt("textLimit", 1000);
        }
        JSONObject optJSONObject26 = jSONObject.optJSONObject("emsSettings");
        SettingsCache.putJsonObject(this.activity.activity, "emsSettings", "{}", optJSONObject26);
        JSONObject loginSettings = jSONObject.optJSONObject("loginSettings");
        // A top-level loginSettings wins. Otherwise the entry of newGroupLoginSettings keyed by
        // adGroupId is stored; for example, adGroupId "b" with {"b":{...}} stores the inner
        // object. With an empty adGroupId (optString yields "" when the key is missing) or no
        // group map, stored loginSettings stay unchanged. A group map without that key stores
        // null.
        if (loginSettings == null) {
            JSONObject newGroupLoginSettings = jSONObject.optJSONObject("newGroupLoginSettings");
            if (!(adGroupId.isEmpty() || newGroupLoginSettings == null)) {
                SettingsCache.putJsonObject(this.activity.activity, "loginSettings", "{}", newGroupLoginSettings.optJSONObject(adGroupId));
            }
        } else {
            SettingsCache.putJsonObject(this.activity.activity, "loginSettings", "{}", loginSettings);
        }
        JSONObject optJSONObject29 = jSONObject.optJSONObject("personalSettings");
        SettingsCache.putJsonObject(this.activity.activity, "personalSettings", "{}", optJSONObject29);
        JSONObject optJSONObject30 = jSONObject.optJSONObject("liveTVSettings");
        // liveTVSettings is only held in a static field by this method and is not written to
        // SettingsCache.
        UserSettings.emptyJson = optJSONObject30;
        Objects.toString(optJSONObject30);
        OkHttpClient client = ApiClient.HTTP_CLIENT;
        // Starts a separate request for the external link hosts, whose response goes to
        // ExternalLinkHostsCallback.
        ApiClient.getRequest(ApiClient.buildBaseUrl(this.activity.activity) + "&funcs=getExternalLinkHosts&type=text", null, new ExternalLinkHostsCallback(this.activity.activity, this.activity.activity));
        // SettingsCache writes made later in this method, such as lowRamDeviceDisableAdConfig and
        // splashSettings, come after this save.
        SettingsCache.save(this.activity.activity, true);
        // The action bar and tab files are rewritten only when their sections are present, so an
        // absent section keeps the previous file. externalInfoSettings and isNewsMediaConfig below
        // are always rewritten, as "{}" when absent.
        if (jSONObject.optJSONObject("actionBarSettings") != null) {
            JSONObject optJSONObject32 = jSONObject.optJSONObject("actionBarSettings");
            if (optJSONObject32 == null) {
                JSONObject tabSettings = SettingsCache2.tabSettings;
                optJSONObject32 = new JSONObject();
            }
            TvUtils.writeFileText(this.activity.activity, SettingsCache2.actionBarFileName, optJSONObject32.toString());
        }
        JSONObject optJSONObject33 = jSONObject.optJSONObject("tabSettings");
        if (optJSONObject33 != null) {
            JSONObject tabSettings = SettingsCache2.tabSettings;
            TvUtils.writeFileText(this.activity.activity, "freetv_tab_settings.json", optJSONObject33.toString());
        }
        JSONArray optJSONArray4 = jSONObject.optJSONArray("videoOverride");
        JSONObject tabSettings = SettingsCache2.tabSettings;
        // videoOverride and interestsSettings are handed to local-thread tasks even when they are
        // null.
        LocalDataCache.runOnLocalThread(new JsonArraySaveTask(this.activity.activity, optJSONArray4));
        JSONObject optJSONObject34 = jSONObject.optJSONObject("interestsSettings");
        LocalDataCache.runOnLocalThread(new SettingsSyncTask(this.activity.activity, optJSONObject34));
        JSONObject optJSONObject35 = jSONObject.optJSONObject("externalInfoSettings");
        if (optJSONObject35 == null) {
            optJSONObject35 = new JSONObject();
        }
        TvUtils.writeFileText(this.activity.activity, SettingsCache2.externalInfoFileName, optJSONObject35.toString());
        JSONObject optJSONObject36 = jSONObject.optJSONObject("isNewsMediaConfig");
        if (optJSONObject36 == null) {
            optJSONObject36 = new JSONObject();
        }
        TvUtils.writeFileText(this.activity.activity, SettingsCache2.newsMediaFileName, optJSONObject36.toString());
        PushUtils instance3 = PushUtils.getInstance();
        JSONObject optJSONObject37 = jSONObject.optJSONObject("pushSettings");
        if (optJSONObject37 == null) {
            optJSONObject37 = new JSONObject();
        }
        // The push settings object is replaced while holding settingsLock, with "{}" instead of
        // null, before the worker task is posted.
        synchronized (PushUtils.settingsLock) {
            PushUtils.settings = optJSONObject37;
        }
        PushUtils.postToWorker(new androidx.window.embedding.a_2(11, instance3, this.activity.activity));
        JSONObject fenneTiaSettings = jSONObject.optJSONObject("fenneTiaSettings");
        if (fenneTiaSettings != null) {
            FenneTiaManager.getInstance();
            // Carries over rewardTicketCampaignEnable. If the settings held before the assignment
            // below had it true and the new section omits the key, it is added as true; an
            // explicit false in the new section wins.
            if (FenneTiaManager.getSettings(this.activity.activity).optBoolean("rewardTicketCampaignEnable") && !fenneTiaSettings.has("rewardTicketCampaignEnable")) {
                try {
                    fenneTiaSettings.put("rewardTicketCampaignEnable", true);
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
            }
            FenneTiaManager.getInstance();
            // The static copy and the settings file are updated together, and the topic
            // subscription then follows the new enable flag.
            FenneTiaManager.settings = fenneTiaSettings;
            TvUtils.writeFileText(this.activity.activity, "freetv_fennetia_settings.json", fenneTiaSettings.toString());
            if (fenneTiaSettings.optBoolean("enable")) {
                FirebaseMessaging.getInstance().subscribeToTopic("fennetia_enabled");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("fennetia_enabled");
            }
            if (fenneTiaSettings.optBoolean("rewardTicketCampaignEnable")) {
                CampaignInfoFetcher.fetchCampaignInfo(this.activity.activity);
            }
        }
        // adSettings is passed even when absent, so AdConditions receives null in that case.
        AdConditions.setSettings(this.activity.activity, jSONObject.optJSONObject("adSettings"));
        JSONObject scanInstalledAppSettings = jSONObject.optJSONObject("scanInstalledAppSettings");
        if (scanInstalledAppSettings != null) {
            JSONArray ottList = scanInstalledAppSettings.optJSONArray("ottList");
            // Runs only with a non-empty ottList. jSONArray collects each listed package that
            // appears as a key of the installed-packages object, in ottList order, and is posted
            // to the Analytics handler at the end.
            if (TvUtils.isNotEmptyArray(ottList)) {
                JSONArray jSONArray = new JSONArray();
                JSONObject installedPackagesJson = TvUtils.getInstalledPackagesJson(this.activity.activity);
                JSONObject preferences = scanInstalledAppSettings.optJSONObject("preferences");
                JSONArray extras = RecommendationStore.getExtras(this.activity.activity);
                boolean extrasChanged = false;
                for (int i3 = 0; i3 < ottList.length(); i3++) {
                    String optString3 = ottList.optString(i3);
                    if (installedPackagesJson.has(optString3)) {
                        jSONArray.put(optString3);
                        // For an installed package with entries under preferences, each non-empty
                        // entry is merged into extras.
                        if (TvUtils.isNotEmptyObject(preferences) && preferences.has(optString3)) {
                            JSONArray optJSONArray6 = preferences.optJSONArray(optString3);
                            if (TvUtils.isNotEmptyArray(optJSONArray6)) {
                                for (int i4 = 0; i4 < optJSONArray6.length(); i4++) {
                                    JSONObject entry = optJSONArray6.optJSONObject(i4);
                                    if (TvUtils.isNotEmptyObject(entry)) {
                                        // Entries are matched on "type:value". A missing field
                                        // reads as "", so {value:"x"} gets the key ":x".
                                        String entryKey = entry.optString("type") + ":" + entry.optString("value");
                                        // Look for an existing entry with the same type and value
                                        int i5 = 0;
                                        while (true) {
                                            if (i5 >= extras.length()) {
                                                break;
                                            }
                                            JSONObject optJSONObject42 = extras.optJSONObject(i5);
                                            if (TvUtils.isNotEmptyObject(optJSONObject42) && entryKey.equals(optJSONObject42.optString("type") + ":" + optJSONObject42.optString("value"))) {
                                                break;
                                            }
                                            i5++;
                                        }
                                        // Appended only when no match was found and the entry has
                                        // a type. extrasChanged records that one was appended.
                                        if (i5 >= extras.length() && entry.has("type")) {
                                            // Example: if extras holds
                                            // {type:"genre",value:"drama"}, a preference with the
                                            // same pair stops the scan at index 0 and is skipped,
                                            // while {type:"genre",value:"news"} scans past the end
                                            // and is appended. Appended entries join extras at
                                            // once, so a repeat later in the same loop is also
                                            // skipped.
                                            extras.put(entry);
                                            extrasChanged = true;
                                        }
                                    }
                                }
                                // Both continue statements only move on to the next package.
                                continue;
                            } else {
                                continue;
                            }
                        }
                    }
                }
                // extras is saved on the local thread only when something was appended, so an
                // unchanged list is not rewritten.
                if (extrasChanged) {
                    LocalDataCache.runOnLocalThread(new ArgRunnable(15, this.activity.activity, extras));
                }
                Analytics.getHandler(this.activity.activity).post(new ActionRunnable(18, jSONArray, this.activity.activity));
            }
        }
        // The Tracker instance is created once per process, and start is called on every response
        // with the flag set to true.
        if (jSONObject.optBoolean("tenjinEnable")) {
            if (Tracker.sharedInstance == null) {
                Tracker.sharedInstance = new Tracker(this.activity);
            }
            Tracker.sharedInstance.start();
        }
        JSONObject optJSONObject43 = jSONObject.optJSONObject("lowRamDeviceDisableAdConfig");
        SettingsCache.putJsonObject(this.activity.activity, "lowRamDeviceDisableAdConfig", "{}", optJSONObject43);
        InitActivity activty12 = this.activity.activity;
        HashMap<String, Double> hashMap2 = UserSettings.doubleCache;
        // Reads back the unlockbytime value written from unlockByTime earlier in this method. A
        // true flag in this response unlocks the user here; false leaves the unlocked state as it
        // was.
        if (SettingsCache.getBoolean3(activty12, "unlockbytime", false)) {
            SettingsCache.getString2(this.activity.activity, "developUserMode", "(unset)");
            UserSettings.setUnlocked(this.activity.activity, true);
        }
        // Pool limits apply when the section is absent or its enable is not false, and maxSize
        // defaults to 20. For example, {"maxSize":40} sets 40 for view types 1 to 12 of the feed
        // pool and 1 to 4 of the carousel pool, while {"enable":false} leaves both pools
        // untouched.
        if (recyclerViewPoolSettings == null || recyclerViewPoolSettings.optBoolean("enable", true)) {
            int optInt = recyclerViewPoolSettings == null ? 20 : recyclerViewPoolSettings.optInt("maxSize", 20);
            for (int i6 = 1; i6 <= 12; i6++) {
                TvUtils.feedViewPool.setMaxRecycledViews(i6, optInt);
            }
            for (int i7 = 1; i7 <= 4; i7++) {
                TvUtils.carouselViewPool.setMaxRecycledViews(i7, optInt);
            }
        }
        if (UserSettings.getOpenTimeCount(this.activity.activity) == 1) {
            Analytics.getHandler(this.activity.activity).post(new ShowDialogRunnable(this.activity.activity, 1));
            // firstlaunchtime prefers the server timestamp and falls back to the local clock in
            // seconds, as the failure path does.
            SettingsCache.putLong(jSONObject.optLong("timestamp", System.currentTimeMillis() / 1000), "firstlaunchtime", this.activity.activity);
            PushUtils.getInstance();
            JSONArray history = PushUtils.getHistory(this.activity.activity);
            JSONObject optJSONObject44 = jSONObject.optJSONObject("onboardingPushHistorySettings");
            // Onboarding push history is requested only when no history is stored yet and the
            // section has enable set to true.
            if (history.length() == 0 && optJSONObject44 != null && optJSONObject44.optBoolean("enable")) {
                int optInt2 = optJSONObject44.optInt("limit");
                StringBuilder sb2 = new StringBuilder(api.HostSetting.rewrite("https://web.tv-service.example/getPushHistory?country=jp"));
                // The limit is appended only when positive; for example, limit 30 adds
                // "&limit=30", and a missing or zero limit omits the parameter.
                if (optInt2 > 0) {
                    sb2.append("&limit=");
                    sb2.append(optInt2);
                }
                ApiClient.getRequest(sb2.toString(), null, new PushHistoryCallback(this.activity.activity, this.activity.activity));
            }
        }
        JSONObject onboardingSettings = jSONObject.optJSONObject("onboardingSettings");
        JSONObject instructionSettings = jSONObject.optJSONObject("instructionSettings");
        JSONObject splashSettings = jSONObject.optJSONObject("splashSettings");
        JSONObject storedSplash = SettingsCache.getJsonObject(this.activity.activity, "splashSettings", "{}");
        // The splash section is stored only when its id differs from the stored one, and two
        // sections that both lack an id compare "" to "" and count as the same. A new splash is
        // also handed to the main thread, unless the splash image is already visible.
        if (!(splashSettings == null || splashSettings.optString("id").equals(storedSplash.optString("id")))) {
            SettingsCache.putJsonObject(this.activity.activity, "splashSettings", "{}", splashSettings);
            if (this.activity.splashImageView.getVisibility() != View.VISIBLE) {
                GlobalApplication.postToMainThread(new ActionRunnable(8, this, splashSettings));
            }
        }
        // Each whitelist entry maps its pathname to its sampling rate in the shared doubleCache,
        // with NaN when sampling is missing. A missing array or a non-object entry throws into the
        // empty catch, which ends the loop and keeps the entries already added.
        JSONArray traceWhitelist = jSONObject.optJSONArray("traceWhitelist");
        Objects.toString(traceWhitelist);
        try {
            if (traceWhitelist.length() > 0) {
                for (int i8 = 0; i8 < traceWhitelist.length(); i8++) {
                    JSONObject jSONObject2 = traceWhitelist.getJSONObject(i8);
                    UserSettings.doubleCache.put(jSONObject2.optString("pathname"), jSONObject2.optDouble("sampling"));
                }
            }
        } catch (Exception e5) {
        }
        Objects.toString(UserSettings.doubleCache);
        // The initialized flag is set before initServices is called, so code run from there
        // already sees it as true.
        GlobalApplication.isInitialized = true;
        InitActivity.initServices(this.activity, onboardingSettings, instructionSettings);
        Thread.currentThread().getId();
        Thread.currentThread().getName();
    }
}
