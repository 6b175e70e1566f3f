/*
 * Runs the app's launch screen and the start-up work around it. onCreate inflates the splash
 * layout, stores itself in the activity field, records a launch event, may show a cached splash ad
 * and starts the ad SDKs unless low-RAM mode disables ads. The static helpers setupOnLaunch and
 * initServices take the activity as a parameter and reach the context through its activity field,
 * so they depend on onCreate having run first. setupOnLaunch registers an SDK and its listeners,
 * updates launch counters, creates notification channels, runs stored-data migrations keyed on the
 * last recorded app version and then fires sync and settings requests; most persisted state goes
 * through SettingsCache.
 */
package live.free.tv;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArraySet;

import app.actions.ClientSettingsCallback;
import app.actions.DraritraAnalysisListener;
import app.actions.DraritraNotificationListener;
import app.actions.DraritraUserInfoProvider;
import app.ads.tracking.Analytics;
import app.ads.tracking.BadgeState;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.AppLaunchEventTask;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.PreferenceMigrator;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UiEventTask;
import app.ads.tracking.UserEventTask;
import app.ads.tracking.UserSettings;
import app.draritra.vlive.DraritraDispatchRunnable;
import app.draritra.vlive.DraritraSDK;
import app.draritra.vlive.onboarding.OnboardingRunnable;
import app.draritra.vlive.ui.ActionClickListener;
import app.prefs.RatingHelper;
import tasks.ActionRunnable;

import api.ActivityThreadCallback;
import api.ApiClient;
import api.InstallReferrerListener;
import api.InvitationCallback;
import api.ClassTag;

import com.applovin.exoplayer2.callback.i_2;
import com.applovin.exoplayer2.b.e0_2;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.android.installreferrer.api.InstallReferrerClient;
import com.onesignal.OneSignal;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import push.TopicSubscriber;
import push.PushUtils;

public class InitActivity extends AppCompatActivity {
    public String pendingAction = null;
    /**
     * Self-reference assigned in onCreate; the static helpers use it as their context, so it is
     * null until onCreate runs.
     */
    public InitActivity activity;
    public static boolean isCreated = false;
    public ImageView splashImageView;
    public static JSONObject cachedSettings = null;

    /**
     * Shows a splash image described by the cached "splashSettings" JSON, throttling it and
     * counting down its remaining showings in that same stored object.
     */
    public final void showSplashAd(boolean showSplash) {
        JSONObject splashSettings = SettingsCache.getJsonObject(activity, "splashSettings", "{}");
        // No splash is loaded or shown until onboarding has finished.
        if (!BadgeState.isOnboardingFinished(activity)) return;

        // repeat is the number of showings left; at 0 or below the method returns without loading
        // the image.
        int repeat = splashSettings.optInt("repeat", 0);
        if (repeat > 0) {
            JSONObject installedJson = TvUtils.getInstalledPackagesJson(activity);
            JSONArray skipPackages = splashSettings.optJSONArray("skipIfInstalled");
            // If any package listed in skipIfInstalled appears in the installed-packages JSON,
            // repeat is set to 0 and saved, so later launches skip the splash too; if that write
            // throws, the loop just moves on to the next entry.
            for (int i = 0; skipPackages != null && i < skipPackages.length(); i++) {
                if (installedJson.has(skipPackages.optString(i)))
                    try {
                        splashSettings.put("repeat", 0);
                        SettingsCache.putJsonObject(activity, "splashSettings", "{}", splashSettings);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
            // The image is loaded whenever repeat is positive, even when the throttle check below
            // leaves the view's visibility unchanged.
            TvUtils.loadImageInto(activity, splashSettings.optString("imageURL"), splashImageView, -1, null, "centerCrop");
        } else return;
        long splashLastTimestamp = splashSettings.optLong("lastTimestamp", 0);
        long splashThrottlePeriod = splashSettings.optLong("throttlePeriod", 0);
        // Timestamps are in whole seconds. Example: lastTimestamp 1000 and throttlePeriod 3600
        // allow a showing only once unixTime exceeds 4600; with showSplash false nothing is shown.
        long unixTime = System.currentTimeMillis()/1000L;
        if (showSplash && unixTime > splashLastTimestamp + splashThrottlePeriod) {
            String actionUrl = splashSettings.optString("actionURL");
            splashImageView.setVisibility(View.VISIBLE);
            splashImageView.setOnClickListener(new ActionClickListener(6, this, actionUrl));
            InitActivity trackingActivity = activity;
            Analytics.getHandler(trackingActivity).post(new UiEventTask(actionUrl, trackingActivity, 1));
            // Each showing uses up one repeat and records its time; with repeat 1 this stores 0,
            // so the next launch returns early at the repeat check.
            int count = repeat - 1;
            try {
                splashSettings.put("repeat", count);
                splashSettings.put("lastTimestamp", unixTime);
                SettingsCache.putJsonObject(activity, "splashSettings", "{}", splashSettings);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        isCreated = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_init_activity);
        splashImageView = findViewById(R.id.main_splash_ad);
        // Must be assigned before showSplashAd and any static helper, since they read the activity
        // field rather than this.
        activity = this;
        Analytics.getHandler(this).post(new AppLaunchEventTask(this, 1));
        showSplashAd(true);

        // Audience Network is initialised at most once, guarded by isInitialized, and only when
        // low-RAM mode has not disabled ads.
        if (!TvUtils.isLowRamAdDisabled(activity) && !AudienceNetworkAds.isInitialized(getApplicationContext()))
            AudienceNetworkAds.initialize(getApplicationContext());

        if (!TvUtils.isLowRamAdDisabled(activity)) {
            Thread.currentThread().getId();
            Thread.currentThread().getName();
            AdSettings.setDataProcessingOptions(new String[0]);
            // The mediation provider is set before initializeSdk, whose completion callback is the
            // i_2 object built with this activity.
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            AppLovinSdk.getInstance(activity).initializeSdk(new i_2(this, 6));
            Thread.currentThread().getId();
            Thread.currentThread().getName();
        }

        GlobalApplication.postToBackground(new DraritraDispatchRunnable(this, 3));

        // Before Android O, install a callback on the main thread handler of ActivityThread
        try {
            // Replacing mCallback overwrites whatever callback the handler already had. Because
            // hidden fields and methods are reached by reflection, every Throwable is caught, so a
            // missing field only prints a stack trace and creation continues.
            if (Build.VERSION.SDK_INT < 26) {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);
                Field mH = activityThreadClass.getDeclaredField("mH");
                mH.setAccessible(true);
                Handler h = (Handler) mH.get(activityThread);
                Field callback = Handler.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                callback.set(h, new ActivityThreadCallback());
            }
        } catch (Throwable t) {
            t.toString();
            t.printStackTrace();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        intent.toString();
        super.onNewIntent(intent);
        // Only intents with action "pushOpen" are handled: the same intent, extras included, is
        // retargeted to MainPage and started; any other intent gets nothing beyond super.
        if (intent.getAction() != null && intent.getAction().equals("pushOpen")) {
            intent.setClass(activity, MainPage.class);
            startActivityChecked(this, intent);
        }
    }

    /**
     * Runs the per-launch start-up sequence; activity.activity must already be set, which onCreate
     * does.
     */
    public static void setupOnLaunch(InitActivity activity) {
        // In low-RAM mode Mobile Ads and the onboarding runnable are skipped, and only an event
        // carrying the RAM size is posted.
        if (TvUtils.isLowRamAdDisabled(activity.activity)) {
            ArrayMap<String, Object> initData = new ArrayMap<>();
            initData.put("ramSize", TvUtils.totalMemoryCacheMb);
            Analytics.postMappedEvent(activity.activity, "retutnInitAdMob", initData);
        } else {
            Thread.currentThread().getId();
            Thread.currentThread().getName();
            MobileAds.initialize(activity.getApplicationContext());
            Thread.currentThread().getId();
            Thread.currentThread().getName();
            GlobalApplication.postToMainThread(new OnboardingRunnable(activity, 6));
        }

        // The SDK is initialised with the package name, version string and the user's unique id
        // before its three listeners are attached.
        DraritraSDK.getInstance().init(activity, "live.free.tv_jp", "11.36", UserSettings.getUniqueUuid(activity));
        DraritraSDK.getInstance().setNotificationListener(new DraritraNotificationListener(activity));
        DraritraSDK.getInstance().setAnalysisListener(new DraritraAnalysisListener());
        DraritraSDK.getInstance().setClientUserInfoInterface(new DraritraUserInfoProvider(activity));

        Thread.currentThread().getId();
        Thread.currentThread().getName();
        // Language plus lower-cased country, e.g. language "ja" and country "JP" give "ja-jp"; an
        // empty country leaves a trailing "-".
        String curDeviceLocale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry().toLowerCase(Locale.getDefault());
        SettingsCache.putString(activity.activity, "locale", curDeviceLocale);
        String deviceDimensions = TvUtils.getDeviceDimensions(activity.activity).toString();
        TvUtils.writeFileText(activity.activity, SettingsCache2.deviceDimensionsFileName, deviceDimensions);
        // While the activityRecreated flag is set, launch counting and first-launch setup are
        // skipped, so a recreated activity is not counted as a new open.
        boolean activityRecreated = SettingsCache.getBoolean3(activity.activity, "activityRecreated", false);
        if (!activityRecreated) {
            int openTimeCount = UserSettings.getOpenTimeCount(activity.activity);
            // An open count of 0 marks the first launch: the first version and the launch time in
            // seconds are stored, the channel country is fixed to "jp", the install referrer is
            // queried and the profile background is set to 13.
            if (openTimeCount == 0) {
                SettingsCache.putInt(1136, activity.activity, "firstLaunchVersion");
                SettingsCache.putLong(System.currentTimeMillis() / 1000L, "firstlaunchtime", activity.activity);
                Locale.getDefault().getLanguage();
                Locale.getDefault().getCountry().toLowerCase(Locale.getDefault());
                UserSettings.setChannelCountry(activity.activity, "jp");

                ClassTag referrerListener = new ClassTag();
                InitActivity referrerContext = activity.activity;
                // Any failure to build or connect the referrer client, including a null context,
                // is swallowed so first-launch setup still completes; the result arrives later
                // through InstallReferrerListener.
                try {
                    if (referrerContext == null) {
                        throw new IllegalArgumentException("Please provide a valid Context.");
                    }
                    InstallReferrerClient referrerConnection = InstallReferrerClient.newBuilder(referrerContext).build();
                    referrerConnection.startConnection(new InstallReferrerListener(referrerListener, referrerConnection, referrerContext));
                } catch (SecurityException e) {
                    e.getMessage();
                } catch (Exception e) {
                    e.getMessage();
                }
                SettingsCache.putInt(13, activity.activity, "userProfileBackground");
            }
            // Example: a stored count of 4 becomes 5; the first launch stores 1.
            SettingsCache.putInt(openTimeCount + 1, activity.activity, "opentimecount");
        }
        // Notification channels exist only from API 26. level0 to level3 are high importance, with
        // sound off on level2 and level3 and vibration on level0 and level2; level4 is default
        // importance, silent and hides its badge.
        if (Build.VERSION.SDK_INT >= 26) {
            List<NotificationChannel> channels = new ArrayList<>();
            NotificationChannel channel0 = new NotificationChannel("level0", "Level 0", NotificationManager.IMPORTANCE_HIGH);
            channel0.enableVibration(true);
            channels.add(channel0);
            channels.add(new NotificationChannel("level1", "Level 1", NotificationManager.IMPORTANCE_HIGH));
            NotificationChannel channel2 = new NotificationChannel("level2", "Level 2", NotificationManager.IMPORTANCE_HIGH);
            channel2.setSound(null, null);
            channel2.enableVibration(true);
            channels.add(channel2);
            NotificationChannel channel3 = new NotificationChannel("level3", "Level 3", NotificationManager.IMPORTANCE_HIGH);
            channel3.setSound(null, null);
            channels.add(channel3);
            NotificationChannel channel4 = new NotificationChannel("level4", "Level 4", NotificationManager.IMPORTANCE_DEFAULT);
            channel4.setSound(null, null);
            channel4.setShowBadge(false);
            channels.add(channel4);
            // breakingNews plays a sound resource from this package with speech content type.
            // Re-creating a channel whose id already exists does not change its sound or
            // importance, so edits here reach only devices where the channel is new.
            NotificationChannel testingChannel = new NotificationChannel("breakingNews", activity.activity.getString(R.string.push_center_breaking_news), NotificationManager.IMPORTANCE_HIGH);
            testingChannel.setSound(Uri.parse("android.resource://" + activity.getPackageName() + "/2131886083"), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            testingChannel.enableVibration(true);
            channels.add(testingChannel);
            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannels(channels);
        }
        // Migrations of stored data from older app versions
        int currentAppVersion = SettingsCache.getInt2(0, activity.activity, "currentAppVersion");
        // currentAppVersion is the version stored by the last launch, or 0 when none was stored;
        // every migration below requires it to be non-zero, so a fresh install skips them all.
        int appVersion = 1136;
        // A version change in either direction drops the cached carousel item heights; the removal
        // is done under the SettingsCache lock, then editCount is bumped and the settings are
        // saved.
        if (currentAppVersion != appVersion) {
            synchronized (SettingsCache.class) {
                SettingsCache.getSettings(activity.activity).remove("carouselItemHeightCache");
            }
            SettingsCache.editCount++;
            SettingsCache.save(activity.activity, false);
        }
        // The blocks run in ascending threshold order and each applies to every older version, so
        // one upgrade can run several of them. Example: from 700, the blocks for 715, 743, 837,
        // 847, 968 and 1007 all run. Blocks that edit MY_SETTING keys directly come before the 847
        // block, which folds MY_SETTING into one settings entry.
        if (currentAppVersion != 0 && currentAppVersion < 562) {
            int themeLegacy = SettingsCache.getInt2(-1, activity.activity, "theme");
            if (themeLegacy != -1) {
                SharedPreferences.Editor editor = activity.activity.getSharedPreferences("MY_SETTING", AppCompatActivity.MODE_PRIVATE).edit();
                Integer currentTheme = 2;
                String[] themeValues = PreferenceMigrator.themeNames;
                // Legacy theme 0 maps to themeNames[2]; any other value is used directly as the
                // index, e.g. 1 gives themeNames[1]. commit writes synchronously before later
                // blocks read the preferences.
                if (themeLegacy == 0) {
                    editor.putString("themeNameId", themeValues[currentTheme]);
                } else {
                    editor.putString("themeNameId", themeValues[themeLegacy]);
                }
                editor.remove("theme");
                editor.commit();
            }
        }
        // Merges followings into favorites: favorites keep their order and followings are appended
        // unless their _id is already a favorite. Example: favorites A, B and followings B, C give
        // A, B, C. Duplicates within followings are not filtered, and unreadable followings JSON
        // counts as empty.
        if (currentAppVersion != 0 && currentAppVersion < 656) {
            JSONArray favoriteJson = LocalDataCache.getFavorites(activity.activity);
            JSONArray newFavoriteJson = new JSONArray();
            ArraySet<String> favoritedChannelIds = new ArraySet<>();
            for (int i = 0; i < favoriteJson.length(); i++) {
                JSONObject favorite = favoriteJson.optJSONObject(i);
                newFavoriteJson.put(favorite);
                favoritedChannelIds.add(favorite.optString("_id"));
            }
            JSONArray followingJson = new JSONArray();
            try {
                followingJson = new JSONArray(TvUtils.readFileText(activity.activity, LocalDataCache.followingsFileName));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < followingJson.length(); i++)
                try {
                    JSONObject following = followingJson.getJSONObject(i);
                    String id = following.optString("_id");
                    if (!favoritedChannelIds.contains(id)) newFavoriteJson.put(following);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            LocalDataCache.saveFavorites(activity.activity, newFavoriteJson);
            JSONArray followings = new JSONArray();
            // The followings file is reset to an empty JSON array once its entries live in
            // favorites.
            TvUtils.writeFileText(activity.activity, LocalDataCache.followingsFileName, followings.toString());
        }
        if (currentAppVersion != 0 && currentAppVersion < 662) {
            PreferenceMigrator.migratePrefectureCode(activity.activity);
            JSONObject existingZoneSettings = RatingHelper.loadRatingSettings(activity.activity);
            long zoneRatingTime = existingZoneSettings.optLong("time");
            // A recorded rating time is carried over; without one, the current accumulated played
            // minutes are cached instead.
            if (zoneRatingTime != 0) {
                SettingsCache.putLong(zoneRatingTime, "lastratingzoneratetime", activity.activity);
            } else {
                int accPlayedMin = UserSettings.getAccumulatedPlayedMinute(activity.activity);
                SettingsCache.putInt(accPlayedMin, activity.activity, "ratingZonePlayedMinuteCache");
            }
        }
        // migratePrefectureCode also runs in the block above, so an upgrade from below 662 calls
        // it twice.
        if (currentAppVersion != 0 && currentAppVersion < 669) {
            PreferenceMigrator.migratePrefectureCode(activity.activity);
        }
        if (currentAppVersion != 0 && currentAppVersion < 693) {
            SharedPreferences.Editor editor = activity.activity.getSharedPreferences("MY_SETTING", AppCompatActivity.MODE_PRIVATE).edit();
            editor.remove("favorite");
            editor.apply();
        }
        // Stores accumulated played minutes, not a clock time, under lastSchemeDialogShowTime.
        if (currentAppVersion != 0 && currentAppVersion < 715)
            SettingsCache.putInt(UserSettings.getAccumulatedPlayedMinute(activity.activity), activity.activity, "lastSchemeDialogShowTime");
        if (currentAppVersion != 0 && currentAppVersion < 743) {
            SharedPreferences.Editor editor = activity.activity.getSharedPreferences("MY_SETTING", AppCompatActivity.MODE_PRIVATE).edit();
            editor.remove("geolocationSettings");
            editor.remove("channelRecommendSettings");
            editor.remove("newsBarSettings");
            editor.commit();
        }

        // Push is disabled only on tablets whose Build.MANUFACTURER matches the given string;
        // failures are printed and ignored.
        if (currentAppVersion != 0 && currentAppVersion < 837)
            if (Build.MANUFACTURER.equals("Alco") && TvUtils.isTablet(activity.activity))
                try {
                    OneSignal.disablePush(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        if (currentAppVersion != 0 && currentAppVersion < 847) {
            SharedPreferences spToMigrate = activity.activity.getSharedPreferences("MY_SETTING", AppCompatActivity.MODE_PRIVATE);
            Map<String, ?> spItems = spToMigrate.getAll();
            JSONObject json = new JSONObject();
            // Every MY_SETTING value is stored as its string form, then SettingsCache keys are
            // copied over it, so the cache wins on shared keys. Example: MY_SETTING theme 2 and
            // cache theme 3 give theme 3; a key found only in MY_SETTING with value 5 becomes "5".
            for (Map.Entry<String, ?> entry : spItems.entrySet())
                try {
                    json.put(entry.getKey(), entry.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            JSONObject jsonItems = SettingsCache.getSettings(activity.activity);
            Iterator<String> iterator = jsonItems.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    json.put(key, jsonItems.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The merged object becomes the in-memory cache, with legacy mode off and the edit
            // counter reset.
            SettingsCache.cache = json;
            SettingsCache.legacyMode = false;
            SettingsCache.editCount = 0;
            SharedPreferences accountedSp = activity.activity.getSharedPreferences("MY_SETTING", AppCompatActivity.MODE_PRIVATE);
            SharedPreferences.Editor accountedEditor = accountedSp.edit();
            // Every existing key is removed and one "settings" entry is written. The editor is
            // handed to DraritraDispatchRunnable on the SettingsCache handler rather than applied
            // here.
            for (Map.Entry<String, ?> entry : accountedSp.getAll().entrySet())
                try {
                    accountedEditor.remove(entry.getKey());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            accountedEditor.putString("settings", SettingsCache.cache.toString());
            SettingsCache.getHandler().post(new DraritraDispatchRunnable(accountedEditor, 14));
        }
        if (currentAppVersion != 0 && currentAppVersion < 968) {
            try {
                // Splits the history object into three stores, writing only the keys that exist,
                // then saves the history without them. Any exception is silently swallowed, and
                // saves already done by then stay in place.
                JSONObject json = LocalDataCache.getHistory(activity.activity);
                JSONObject recentPlay = new JSONObject();
                JSONArray recentPlayedJson = json.optJSONArray("recentPlayedChannels");
                if (recentPlayedJson != null) recentPlay.put("recentPlayedChannels", recentPlayedJson);
                LocalDataCache.saveRecentPlays(activity.activity, recentPlay);
                JSONObject recentCards = new JSONObject();
                JSONObject recentBrowsedPostsJson = json.optJSONObject("recentBrowsedCards");
                if (recentBrowsedPostsJson != null) recentCards.put("recentBrowsedCards", recentBrowsedPostsJson);
                JSONObject recentDisplayPostsJson = json.optJSONObject("recentDisplayCards");
                if (recentDisplayPostsJson != null) recentCards.put("recentDisplayCards", recentDisplayPostsJson);
                LocalDataCache.saveRecentCards(activity.activity, recentCards);
                JSONObject youtubeRecentPlay = new JSONObject();
                JSONArray recentPlayedYoutubeVideos = json.optJSONArray("recentPlayedYoutubeVideos");
                if (recentPlayedYoutubeVideos != null) youtubeRecentPlay.put("recentPlayedYoutubeVideos", recentPlayedYoutubeVideos);
                LocalDataCache.saveRecentYoutubeVideos(activity.activity, youtubeRecentPlay);
                json.remove("recentPlayedChannels");
                json.remove("recentBrowsedCards");
                json.remove("recentDisplayCards");
                json.remove("recentPlayedYoutubeVideos");
                LocalDataCache.saveHistory(activity.activity, json);
            } catch (Exception e) {
            }
        }
        if (currentAppVersion != 0 && currentAppVersion < 1007) {
            String email = UserSettings.getUserEmail(activity.activity);
            String mbId = UserSettings.getLoginMBId(activity.activity);
            // Recovery runs only when both email and login id are non-empty; the
            // shouldRecoverAccount flag is saved before recover is called.
            if (!email.isEmpty() && !mbId.isEmpty()) {
                SettingsCache.putBoolean(activity.activity, "shouldRecoverAccount", true);
                SettingsCache.save(activity.activity, true);
                String nickname = UserSettings.getUserNickname(activity.activity);
                live.free.tv.login.AccountRecoveryHelper.recover(activity.activity, email, nickname, mbId);
            }
        }
        // Written only after all migrations, so if start-up stops before this line the migrations
        // run again on the next launch.
        SettingsCache.putInt(appVersion, activity.activity, "currentAppVersion");
        Thread.currentThread().getId();
        Thread.currentThread().getName();

        Thread.currentThread().getId();
        Thread.currentThread().getName();
        PushUtils.getInstance();
        // Sends the push reference groups and breaking-news topics to the server with the source
        // tag "remoteConfig".
        JSONObject refGroups = PushUtils.getPushRefGroups(activity.activity);
        PushUtils.getInstance();
        ApiClient.updateUserPushSettings(activity.activity, null, null, refGroups, PushUtils.getBreakingNewsTopics(activity.activity), "remoteConfig");
        Analytics.getHandler(activity.activity).post(new UserEventTask(activity.activity, 2));

        String loginId = UserSettings.getLoginMBId(activity.activity);
        // EMS contact registration runs only for logged-in users whose
        // isRegisterEmsFinishedAfterLogin flag is false; the flag's default comes from
        // BadgeState.homeBadgeOff.
        if (!loginId.isEmpty() && !Boolean.valueOf(GuidePrefs.getBoolean2(activity.activity, "isRegisterEmsFinishedAfterLogin", BadgeState.homeBadgeOff.booleanValue()))){
            ApiClient.registerEmsContactAfterLogin(activity.activity);
        }

        // The second argument is true when no login id is stored.
        ApiClient.launchSync(activity.activity, UserSettings.getLoginMBId(activity.activity).isEmpty(), null);
        ApiClient.syncVideoProgresses(activity.activity, UserSettings.getLoginMBId(activity.activity).isEmpty());

        // Both requests append a funcs query parameter to the same base URL, and their results go
        // to the given callbacks.
        String invitationUrl = ApiClient.buildBaseUrl(activity.activity) + "&funcs=getInvitationInfo";
        ApiClient.getRequest(invitationUrl, null, new InvitationCallback(activity.activity, activity.activity));

        ClientSettingsCallback clientSettingsCallback = new ClientSettingsCallback(activity, activity.activity);
        String clientSettingsUrl = ApiClient.buildBaseUrl(activity.activity) + "&funcs=getClientSettings";
        ApiClient.getRequest(clientSettingsUrl, null, clientSettingsCallback);
        Thread.currentThread().getId();
        Thread.currentThread().getName();
    }

    /**
     * Posts follow-up start-up work: topic subscription on the push worker, an ActionRunnable on
     * the main thread unless low RAM, a tab-pages fetch, and last the e0_2 task. The
     * cachedSettings parameter shadows the static field of the same name, so the task receives the
     * argument.
     */
    public static void initServices(InitActivity activity, JSONObject remoteConfig, JSONObject cachedSettings) {
        PushUtils pushUtils = PushUtils.getInstance();
        PushUtils.postToWorker(new TopicSubscriber(pushUtils, activity.activity, null, null));
        if (!TvUtils.isLowRamAdDisabled(activity.activity))
            GlobalApplication.postToMainThread(new ActionRunnable(activity, 4));
        ApiClient.getTabPages(activity.activity);

        e0_2 task = new e0_2(activity, 1, remoteConfig, cachedSettings);
        GlobalApplication.postToMainThread(new app.tasks.ActionRunnable(7, activity, task));
    }

    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored, after the log line has already been written.
        if (intent == null) return;
        context.startActivity(intent);
    }
}
