/*
 * Central helper for push notifications: it schedules alarm-driven local notifications through
 * AlarmManager, shows notifications with a short screen wake lock, and decides whether an incoming
 * PushItem should be shown. processPush runs a fixed chain of checks and marks a rejected item by
 * setting receiving to false and a reason string, while storePush appends accepted items to a
 * history list. Settings, user settings, history and the resend cache are JSON values loaded
 * lazily from app files into static fields, each guarded by its own lock object and written back
 * by the save methods. Background work goes through postToWorker onto one shared HandlerThread, so
 * queued tasks run one at a time in post order.
 */
package push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import app.points.CheckInManager;
import app.points.PointsStore;
import api.ContentItem;
import api.ItemInfo;
import comment.ui.PushNotificationTask;
import events.CampaignUpdatedEvent;
import events.RefreshEvent2;
import events.VipEvent;
import listeners2.CancelPushTask;
import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * Singleton that holds instance-level push logic, while most shared state lives in static fields
 * so static helpers can reach it without an instance.
 */
public final class PushUtils {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile PushUtils instance;

    /**
     * Built with Arrays.asList, so the list has a fixed size: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    public static final List<String> settingKeys = Arrays.asList(
            "firstLaunch", "appId", "uuid", "groupId", "notificationEnable",
            "androidSdkVersion", "userPrefectureCode", "userZipCode", "developer"
    );

    /**
     * Plain ArrayLists without internal synchronization, shared through the singleton; callers on
     * different threads must lock around them themselves.
     */
    public final ArrayList<PushItem> pushListeners = new ArrayList<>();
    public final ArrayList<Integer> pushQueue = new ArrayList<>();

    /**
     * Rejects a second construction once instance is set, so code must obtain the object through
     * getInstance.
     */
    public PushUtils() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking: the unsynchronized read keeps later calls cheap, and the second
     * check inside the lock stops two racing threads from each creating an instance.
     */
    public static PushUtils getInstance() {
        if (instance == null) {
            synchronized (PushUtils.class) {
                if (instance == null) {
                    instance = new PushUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Request code 100 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this action,
     * so only the latest scheduled reminder stays effective; triggerTime is wall-clock
     * milliseconds, and RTC_WAKEUP wakes the device when it fires.
     */
    public static void scheduleReminder(long triggerTime, Context context) {
        Intent intent = new Intent("tv.local.notification.REMINDER");
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    /**
     * The channel hash is used both as an extra and as the request code, so each channel gets its
     * own alarm, and a second call for the same channel replaces the first; triggerTime is unboxed
     * and must not be null.
     */
    public static void scheduleLiveReminder(Context context, int channelHashCode, Long triggerTime) {
        Intent intent = new Intent("tv.local.notification.LIVE_REMINDER");
        intent.putExtra("channelHashCode", channelHashCode);
        intent.setPackage(context.getPackageName());
        // setPackage keeps the broadcast inside this app, and FLAG_IMMUTABLE stops the receiver's
        // copy of the intent from being changed.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, channelHashCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    /**
     * Posts the notification under the given id, so posting again with the same id replaces the
     * earlier one; when the system NotificationManager is unavailable nothing is shown and no wake
     * lock is taken.
     */
    public static void showNotification(Context context, Notification notification, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API levels above LOLLIPOP_MR1 a notification without a small icon is dropped silently
        // here instead of being passed to notify.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && notification.getSmallIcon() == null) {
            return;
        }
        if (notificationManager != null) {
            try {
                // A ConcurrentModificationException from notify is only logged, and the wake lock
                // below is still acquired afterward.
                notificationManager.notify(id, notification);
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                    "freetv:wakelock_tag_auto_release"
            );
            // The timed acquire releases the lock by itself after 10 seconds, and ON_AFTER_RELEASE
            // keeps the screen on a little longer after that; no explicit release call is needed.
            wakeLock.acquire(10000L);
        }
    }

    /**
     * Created lazily by postToWorker and then reused for the whole process lifetime; its thread is
     * never quit here.
     */
    public static Handler handler;

    /**
     * Synchronized so that racing first calls cannot start two HandlerThreads; every runnable goes
     * to the same Looper, so tasks posted from anywhere run serially and in post order.
     */
    public static synchronized void postToWorker(Runnable runnable) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PushUtilsHandlerThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }

    public static final Object settingsLock = new Object();
    /**
     * Shared parsed copy of the push settings file; every caller receives the same object, so
     * changes one caller makes are visible to all others.
     */
    public static JSONObject settings = null;

    /**
     * Reads and parses the settings file on first use; if the text is not valid JSON, an empty
     * object is cached instead, so later calls do not retry the file.
     */
    static public JSONObject getSettings(Context context) {
        if (settings == null) {
            synchronized (settingsLock) {
                try {
                    settings = new JSONObject(TvUtils.readFileText(context, "freetv_push_settings.json"));
                } catch (JSONException e) {
                    settings = new JSONObject();
                }
            }
        }
        return settings;
    }

    public static final Object userSettingsLock = new Object();

    /**
     * Shared parsed copy of the user's push preferences, read by getBreakingNewsTopics and
     * getPushRefGroups.
     */
    public static JSONObject userSettings = null;
    /**
     * Works like getSettings but on the user settings file; a parse failure caches an empty
     * object.
     */
    public static JSONObject getUserSettings(Context context) {
        if (userSettings == null) {
            synchronized (userSettingsLock) {
                try {
                    userSettings = new JSONObject(TvUtils.readFileText(context, "freetv_push_settings_user.json"));
                } catch (JSONException e) {
                    userSettings = new JSONObject();
                }
            }
        }
        return userSettings;
    }

    public static final Object historyLock = new Object();
    /**
     * Volatile so the unsynchronized null check in getHistory sees a reference published by
     * another thread; storePush replaces the whole array instead of editing it.
     */
    public static volatile JSONArray history = null;

    /**
     * The second null check inside the lock stops a thread that waited on historyLock from
     * reloading the file and overwriting an array another thread just installed.
     */
    public static JSONArray getHistory(Context context) {
        if (history == null) {
            synchronized (historyLock) {
                if (history != null) {
                    return history;
                }
                try {
                    history = new JSONArray(TvUtils.readFileText(context, "freetv_push_history.json"));
                } catch (JSONException e) {
                    history = new JSONArray();
                }
            }
        }
        return history;
    }

    /**
     * The JSON is serialized under historyLock so the snapshot stays consistent, and the slower
     * file write runs outside the lock.
     */
    public static void saveHistory(Context context) {
        if (history != null) {
            String str;
            synchronized (historyLock) {
                str = history.toString();
            }
            TvUtils.writeFileText(context, "freetv_push_history.json", str);
        }
        // 리프레쉬 되도록함
        EventBus.getDefault().removeStickyEvent(RefreshEvent2.class);
        // Removing the old sticky event and posting a new one means subscribers that register
        // later still receive a refresh; this runs even when history was never loaded.
        EventBus.getDefault().postSticky(new RefreshEvent2());
    }

    public static final Object resendLock = new Object();
    /**
     * Entries here are the JSON form of PushItem, as rebuilt by removeResendEntries.
     */
    public static volatile JSONArray resendCache = null;

    /**
     * Same lazy load pattern as getHistory: parse once, fall back to an empty array on invalid
     * JSON, and re-check inside resendLock.
     */
    public static JSONArray getResendCache(Context context) {
        if (resendCache == null) {
            synchronized (resendLock) {
                if (resendCache != null) {
                    return resendCache;
                }
                try {
                    resendCache = new JSONArray(TvUtils.readFileText(context, "freetv_push_resend_cache.json"));
                } catch (JSONException e) {
                    resendCache = new JSONArray();
                }
            }
        }
        return resendCache;
    }

    /**
     * Writes the current resend cache to its file; if the cache was never loaded, nothing is
     * written.
     */
    static public void saveResendCache(Context context) {
        if (resendCache != null) {
            String str;
            synchronized (resendLock) {
                str = resendCache.toString();
            }
            TvUtils.writeFileText(context, "freetv_push_resend_cache.json", str);
        }
    }

    /**
     * Returns false for one manufacturer value on any device and for another only when TvUtils
     * reports a tablet; refreshNotifications skips its work when this is false.
     */
    static public boolean isNotificationSupported(Context context) {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equals("Alco") && TvUtils.isTablet(context)) {
            return false;
        }
        return !manufacturer.equals("Rockchip");
    }

    public static boolean isNotificationEnabled(Context context) {
        return UserSettings.getNotificationEnable(context);
    }

    public static JSONObject getBreakingNewsTopics(Context context) {
        // A missing or non-object breakingNewsTopics value gives a fresh empty object that is not
        // stored back into user settings.
        JSONObject result = getUserSettings(context).optJSONObject("breakingNewsTopics");
        return result != null ? result : new JSONObject();
    }

    /**
     * Builds the deep-link string opened by a push. A non-empty scheme wins and is returned as is,
     * with title, pushId and body added only for open-type links; otherwise a play link is
     * assembled and channel is required. Example: {"channel":"c1","video":"v9"} with body "Hi"
     * gives a play link with channel=c1, video=v9, videoSourceRef=v9 and videoTitle=Hi, plus the
     * other parameters.
     */
    static public String buildPushUri(JSONObject json, PushItem pushItem) {
        String uri = "";
        // A null payload yields an empty string; pushItem is not read on this path.
        if (json == null) {
            return uri;
        }
        uri = json.optString("scheme");
        if (!uri.equals("")) {
            if (uri.startsWith("mbfreetv://open?")) {
                uri = TvUtils.appendQueryParam(uri, "title", pushItem.title);
                uri = TvUtils.appendQueryParam(uri, "pushId", pushItem.pushId);
                uri = TvUtils.appendQueryParam(uri, "body", pushItem.body);
            }
            return uri;
        }
        String paramChannel = "";
        String paramVideo = "";

        String key = "channel";
        paramChannel = json.optString(key);
        // The channel falls back to default_channel_ref, and when both are empty the result is an
        // empty string, meaning no play link can be built.
        if (paramChannel.isEmpty()) {
            key = "default_channel_ref";
            paramChannel = json.optString(key);
            if (paramChannel.isEmpty()) {
                return "";
            }
        }
        uri = TvUtils.appendQueryParam("mbfreetv://play?", "channel", paramChannel);

        // video parameter
        paramVideo = json.optString("video");
        if (paramVideo.isEmpty()) {
            key = "default_video_id";
            paramVideo = json.optString(key);
        }
        // Empty values are still passed to appendQueryParam, so whether an empty parameter shows
        // up in the link depends on that helper.
        uri = TvUtils.appendQueryParam(uri, "video", paramVideo);

        // country, vector
        String country = json.optString("default_country");
        uri = TvUtils.appendQueryParam(uri, "country", country);

        String vector = json.optString("default_vector");
        uri = TvUtils.appendQueryParam(uri, "vector", vector);

        // order
        String order = json.optString("playingOrder");
        uri = TvUtils.appendQueryParam(uri, "playingOrder", order);

        // video source, video source reference
        String videoSource = json.optString("video_source");
        uri = TvUtils.appendQueryParam(uri, "videoSource", videoSource);

        String videoSourceRef = json.optString("video_source_ref");
        if (videoSourceRef.isEmpty()) {
            // When video_source_ref is missing, the resolved video id is reused, whether it came
            // from video or default_video_id.
            videoSourceRef = paramVideo;
        }
        uri = TvUtils.appendQueryParam(uri, "videoSourceRef", videoSourceRef);

        // video title
        String videoTitle = pushItem.body;
        // pushItem.body and title must not be null here; the body is preferred and the title is
        // used only when the body is empty.
        if (videoTitle.isEmpty()) {
            videoTitle = pushItem.title;
        }
        uri = TvUtils.appendQueryParam(uri, "videoTitle", videoTitle);

        // video thumbnail
        String videoThumbnail = json.optString("video_thumbnail");
        if (videoThumbnail.isEmpty()) {
            videoThumbnail = pushItem.imageUrl;
        }
        uri = TvUtils.appendQueryParam(uri, "videoThumbnail", videoThumbnail);

        // The flag is added only when the payload has a true boolean, so a false or missing
        // commentsOn leaves the parameter out entirely.
        String commentsOn = json.optBoolean("commentsOn") ? "true" : null;
        if (commentsOn != null) {
            uri = TvUtils.appendQueryParam(uri, "commentsOn", commentsOn);
        }

        String episodesOn = json.optBoolean("episodesOn") ? "true" : null;
        if (episodesOn != null) {
            uri = TvUtils.appendQueryParam(uri, "episodesOn", episodesOn);
        }

        ContentItem.TrackingInfo trackingInfo = new ContentItem.TrackingInfo();
        trackingInfo.launch = "push";
        // Every assembled play link carries tracking info with launch set to push, serialized
        // through TrackingInfo.toString.
        uri = TvUtils.appendQueryParam(uri, "mediaLogParams", trackingInfo.toString());

        return uri;
    }

    /**
     * Returns a deep copy of json in which each item's category key holds its isPinned value. A
     * category is written only if the copy already has that key, unless json is empty, in which
     * case every category is added. Example: json {"a":false} with items a=true and b=true gives
     * {"a":true}, and json {} gives {"a":true,"b":true}.
     */
    static public JSONObject mergeFields(JSONObject json, List<ItemInfo> itemInfo) {
        JSONObject modifiedJSON = new JSONObject();
        try {
            // Round-tripping through a string makes a copy, so the caller's json is never
            // modified.
            modifiedJSON  = new JSONObject(json.toString());
            for (int i = 0; i < itemInfo.size(); i++) {
                ItemInfo item = itemInfo.get(i);
                // A preference row is keyed by its id (category); its value is the switch state.
                if (modifiedJSON.has(item.category) || json.length() == 0) {
                    modifiedJSON.put(item.category, item.isPinned);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null json or itemInfo, is only logged; the method then
            // returns whatever it has built so far, which is an empty object if the copy failed.
            e.printStackTrace();
        }

        return modifiedJSON;
    }

    /**
     * Request code is the given hash, so reminders with different hashes coexist and a repeat with
     * the same hash replaces the earlier PendingIntent.
     */
    static public PendingIntent createProgramReminderIntent(int hashCode, Context context, String mainTitle) {
        Intent intent = new Intent("tv.local.notification.PROGRAM_LIST_REMINDER");
        intent.putExtra("hashCode", hashCode);
        intent.putExtra("mainTitle", mainTitle);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, hashCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Request code 102 with FLAG_CANCEL_CURRENT means only one recommendation PendingIntent is
     * live at a time; the message extra is set only for a non-null object.
     */
    static public PendingIntent createRecommendIntent(Context context, JSONObject object) {
        Intent intent = new Intent("tv.local.notification.RECOMMEND_RELATED_VIDEO");
        intent.setPackage(context.getPackageName());
        if (object != null) {
            intent.putExtra("message", object.toString());
        }
        return PendingIntent.getBroadcast(context, 102, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Maps alarm ids 103 to 109 to reward broadcast actions and uses the id as the request code,
     * so scheduleAlarm and cancelAlarm with the same id target the same alarm; any other id gives
     * null.
     */
    public static PendingIntent createRewardIntent(int alarmId, Context context) {
        Intent intent = null;
        if (alarmId == 103) {
            intent = new Intent("tv.local.notification.REWARD_CAMPAIGN");
        } else if (alarmId == 104) {
            intent = new Intent("tv.local.notification.REWARD_INVITE_FRIEND");
        } else if (alarmId == 105) {
            intent = new Intent("tv.local.notification.REWARD_CHECK_IN");
        } else if (alarmId == 108) {
            intent = new Intent("tv.local.notification.REWARD_CHECK_IN_D2");
        } else if (alarmId == 109) {
            intent = new Intent("tv.local.notification.REWARD_CHECK_IN_D3");
        } else if (alarmId == 106) {
            intent = new Intent("tv.local.notification.REWARD_WATCH");
        } else if (alarmId == 107) {
            intent = new Intent("tv.local.notification.REWARD_WATCH_WITH_REFERRAL_CODE");
        }
        if (intent != null) {
            intent.setPackage(context.getPackageName());
            return PendingIntent.getBroadcast(
                    context, alarmId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return null;
    }

    /**
     * Unknown alarm ids schedule nothing, because createRewardIntent returns null for them.
     */
    public static void scheduleAlarm(int alarmId, Context context, long triggerTime) {
        PendingIntent pendingIntent = createRewardIntent(alarmId, context);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * Rebuilds the same action and request code as scheduleAlarm; AlarmManager matches on those,
     * so the newly built PendingIntent cancels the alarm set earlier.
     */
    public static void cancelAlarm(int alarmId, Context context) {
        PendingIntent pendingIntent = createRewardIntent(alarmId, context);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

    public void dispatchPush(Context context, PushItem pushItem) {
        // Shortcut for a push that is not being resent and has no source intent.
        dispatchPush(context, pushItem, false, null);
    }

    public void dispatchPush(Context context, PushItem pushItem, boolean resendCache, Intent intent) {
        // Hands the work to the shared worker thread, so this call returns at once and pushes are
        // handled one at a time in arrival order.
        PushUtils.postToWorker(new PushNotificationTask(this, context, pushItem, resendCache, intent));
    }

    /**
     * Runs the checks in a fixed order and returns at the first one that rejects, setting
     * receiving to false and a reason; it never sets receiving to true, so the caller's starting
     * value stands when every check passes. Some branches have side effects before any display
     * decision is made: config updates, VIP unlock, rate-limit bookkeeping and campaign updates.
     */
    public void processPush(Context context, PushItem pushItem) {
        JSONObject json = pushItem.data;

        JSONObject settings = PushUtils.getSettings(context);

        if (json != null) {
            // A config push only updates the named settings cache entry and is never shown; a
            // malformed config is ignored, and the push is rejected either way.
            JSONObject updateConfig = json.optJSONObject("updateConfig");
            if (updateConfig != null) {
                try {
                    String configName = updateConfig.getString("configName");
                    JSONObject config = updateConfig.getJSONObject("config");
                    SettingsCache.putJsonObject(context, configName, "{}", config);
                    SettingsCache.save(context, true);
                } catch (JSONException e) {
                    e.toString();
                }
                pushItem.receiving = false;
                pushItem.reason = "updateConfig";
                return;
            } else {
                // Expiry is checked only when the settings enable it; both sides are in seconds,
                // so expireTimestamp 1000 against a current time of 1001 rejects the push.
                Boolean expireTimeEnable = settings.optBoolean("expireTimeEnable");
                if (expireTimeEnable && json.has("expireTimestamp")) {
                    long now = System.currentTimeMillis() / 1000;
                    long expireTimestamp = json.optLong("expireTimestamp");
                    if (now > expireTimestamp) {
                        pushItem.reason = "exceedExpireTime";
                        pushItem.receiving = false;
                        return;
                    }
                }

                if (json.has("check_retention")) {
                    pushItem.reason = "checkRetention";
                    pushItem.receiving = false;
                    return;
                }

                // Cancel requests are handed to a CancelPushTask on the worker thread, and the
                // request itself is not displayed.
                if (json.has("cancel_tag") || json.has("cancel_push_id")) {
                    String tag = json.optString("cancel_tag");
                    String pushId = json.optString("cancel_push_id");
                    PushUtils.postToWorker(new CancelPushTask(this, context, tag, pushId));
                    pushItem.reason = "cancelPush";
                    pushItem.receiving = false;
                    return;
                }

                // If the user is not yet unlocked, they are unlocked and a VipEvent is posted, and
                // the push then continues through the remaining checks; an already unlocked user
                // gets the push rejected.
                if (json.has("set_user_is_vip")) {
                    if (UserSettings.isUnlocked(context)) {
                        pushItem.reason = "alreadyVip";
                        pushItem.receiving = false;
                        return;
                    }
                    UserSettings.setUnlocked(context, true);
                    EventBus.getDefault().post(new VipEvent());
                }
            }
        }

        // Scans the whole history for an entry with the same push id, so a push already stored
        // anywhere in history is rejected.
        JSONArray history = PushUtils.getHistory(context);
        for (int i = 0; i < history.length(); i++) {
            JSONObject item = history.optJSONObject(i);
            if (item == null) {
                continue;
            }

            String title = item.optString("title");

            String content = item.optString("body");
            if (content.isEmpty()) {
                content = item.optString("content");
            }

            String picture = item.optString("image");
            if (picture.isEmpty()) {
                picture = item.optString("picture");
            }
            boolean isGif = picture.contains(".gif");

            // Entries without pushId fall back to the oneSignalId key, so both id fields are
            // compared against the incoming id.
            String pushId = item.optString("pushId");
            if (pushId.isEmpty()) {
                pushId = item.optString("oneSignalId");
            }
            String category = item.optString("pushCategory");
            if (category.isEmpty()) {
                // Older entries store a display label or a short name instead of pushCategory;
                // both forms are mapped to the category_ value, and anything unmatched keeps its
                // raw text or category_unknown.
                category = item.optString("category", "category_unknown");
                if (category.equals(context.getString(R.string.push_center_editor_pick)) || category.equals("editor_pick")) {
                    category = "category_editor_pick";
                } else if (category.equals(context.getString(R.string.push_center_breaking_news)) || category.equals("breaking_news")) {
                    category = "category_breaking_news";
                } else if (category.equals(context.getString(R.string.push_center_favorite_update)) || category.equals("favorite_update")) {
                    category = "category_favorite_update";
                } else if (category.equals(context.getString(R.string.push_center_personal_recommend)) || category.equals("personal_recommend")) {
                    category = "category_personal_recommend";
                } else if (category.equals(context.getString(R.string.push_center_topic_update)) || category.equals("topic_update")) {
                    category = "category_topic_update";
                } else if (category.equals(context.getString(R.string.push_center_interest_update)) || category.equals("interest_update")) {
                    category = "category_interest_update";
                } else if (category.equals(context.getString(R.string.push_center_comment_related)) || category.equals("comment_related")) {
                    category = "category_comment_related";
                }
            }
            String collapseId = item.optString("collapseId");
            int dbId = item.optInt("notificationId");
            String uri = item.optString("uri");
            long time = item.optLong("time");
            boolean read = item.optBoolean("isRead");
            JSONObject details = item.optJSONObject("data");
            String tag = item.optString("tag");

            // Plain string equality, so an entry with no id matches an incoming push whose pushId
            // is also empty.
            if (pushId.equals(pushItem.pushId)) {
                pushItem.reason = "alreadyReceived";
                pushItem.receiving = false;
                return;
            }
        } // end of for loop

        // Rate limits apply only when the push is not whitelisted and pushRefConstraint is enabled
        // in settings; constraintList maps each limited push_ref to the most pushes it may send
        // per day.
        if (json != null && !json.optBoolean("whiteList")) {
            JSONObject pushRefConstraint = settings.optJSONObject("pushRefConstraint");
            if (pushRefConstraint != null && pushRefConstraint.optBoolean("enable")) {
                JSONObject constraintList = pushRefConstraint.optJSONObject("constraintList");
                if (constraintList != null) {
                    String pushRef = json.optString("push_ref");

                    long now = System.currentTimeMillis();
                    // One day in milliseconds (86,400,000), matching the millisecond timestamps
                    // stored in recentPushCache.
                    long oneDayAgo = now - (1000 * 60 * 60 * 24);
                    int numberOfRecentPushes = 0;

                    Iterator<String> keys = constraintList.keys();

                    HashMap<String, Double> times = UserSettings.doubleCache;
                    JSONObject timesJSON = SettingsCache.getJsonObject(context, "recentPushCache", "{}");
                    JSONObject newTimesJSON =new JSONObject();
                    // For each limited push_ref, keeps only timestamps from the last 24 hours and
                    // adds them into a total across all limited refs; a ref with no cached array
                    // makes getJSONArray throw and is skipped, so it does not appear in
                    // newTimesJSON.
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            JSONArray array = timesJSON.getJSONArray(key);
                            JSONArray newArray = new JSONArray();
                            for (int i = 0; i < array.length(); i++) {
                                long d = array.getLong(i);
                                if (d > oneDayAgo) {
                                    newArray.put(d);
                                }
                            }
                            newTimesJSON.put(key, newArray);
                            numberOfRecentPushes += newArray.length();
                        } catch (JSONException e) {
                            e.toString();
                        }
                    }
                    // The pruned cache replaces the stored one before any decision, so old
                    // timestamps are dropped whichever branch runs below.
                    SettingsCache.putJsonObject(context, "recentPushCache", "{}", newTimesJSON);

                    // Pushes whose push_ref is not in constraintList skip all three limits.
                    if (constraintList.has(pushRef)) {
                        if (pushRefConstraint.optBoolean("checkAppCloseTime") &&
                                now - SettingsCache.getLong3(0L, "lastAppCloseTime", context) < pushRefConstraint.optLong("thresholdTime", 1000 * 60 * 60 * 2)) {
                            pushItem.receiving = false;
                            pushItem.shouldResend = true;
                            pushItem.reason = "appCloseTimeConstraint";
                            return;
                        } else if (pushRefConstraint.has("total") &&
                                numberOfRecentPushes >= pushRefConstraint.optInt("total")) {
                            pushItem.receiving = false;
                            pushItem.reason = "exceedTotalPushConstraint";
                            SettingsCache.save(context, true);
                            return;
                        } else {
                            JSONArray array = newTimesJSON.optJSONArray(pushRef);
                            if (array == null) {
                                array = new JSONArray();
                            }
                            try {
                                // Per-ref limit: with a limit of 3 and two timestamps in the last
                                // day, the push is accepted and now is appended, making three, so
                                // the next one within the day is rejected.
                                if (array.length() >= constraintList.getInt(pushRef)) {
                                    pushItem.reason = "exceedPushRefConstraint";
                                    pushItem.receiving = false;
                                    SettingsCache.save(context, true);
                                    return;
                                }
                                array.put(now);
                                newTimesJSON.put(pushRef, array);
                                SettingsCache.putJsonObject(context, "recentPushCache", "{}", newTimesJSON);

                            } catch (JSONException e) {
                                e.toString();
                            }
                        }
                    }
                    SettingsCache.save(context, true);
                }

            } // if (pushRefConstraint != null && pushRefConstraint.optBoolean("enable"))
        }

        // Campaign push_refs update points and campaign data no matter whether the later checks go
        // on to suppress the notification.
        if (json != null) {
            String pushRef = json.optString("push_ref");
            if (pushRef.equals("gcc2025_referral_entered")) {
                CheckInManager.fetchPointsHistory(context);
                CheckInManager.fetchCampaignInfo(context);

                PointsStore.getInstance().saveTimestamp(context, "gcc2025ReferralEntered");
                // cancel invite friend reminder
                PushUtils.getInstance().cancelAlarm(104, context);

            } else if (pushRef.equals("gcc2025_jackpot")) {
                CheckInManager.fetchPointsHistory(context);
                CheckInManager.fetchCampaignInfo(context);
            } else if (pushRef.equals("gcc2025_limited_rewards")) {
                PointsStore.getInstance();
                // Holds PointsStore.lock while reading, changing and saving the points JSON, so
                // the limitedReward write does not interleave with other users of that lock.
                synchronized (PointsStore.lock) {
                    // limited reward from push message
                    JSONObject pointsJson = PointsStore.loadPoints(context);
                    JSONObject newJson = new JSONObject();
                    try {
                        newJson.put("merchandise", json.optString("merchandise"));
                        newJson.put("image", json.optString("merchandise_image"));
                        newJson.put("displayTime", json.optString("merchandise_display_ttl"));
                        // startTime is wall-clock milliseconds at receipt, stored next to the
                        // display TTL string taken from the payload.
                        newJson.put("startTime", System.currentTimeMillis());
                        pointsJson.put("limitedReward", newJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PointsStore.save(context);

                    EventBus.getDefault().post(new CampaignUpdatedEvent("gcc2025"));

                }
            }
        }

        // Promotion pushes are dropped when either of two listed package names appears among the
        // installed packages; pushItem.category must not be null.
        if (pushItem.category.equals("category_mb_promotion")) {
            JSONObject packageJson = TvUtils.getInstalledPackagesJson(context);
            if (packageJson.has("mb32u.music.player.free.download") || packageJson.has("mbinc12.mb32b")) {
                pushItem.reason = "mbInstalled";
                pushItem.receiving = false;
                return;
            }
        }

        if (!isNotificationEnabled(context)) {
            pushItem.reason = "notificationDisabled";
            pushItem.receiving = false;
            return;
        }

        // Checked after the global notification switch, so a user with notifications off gets
        // notificationDisabled even for pushes in a disabled group.
        if (json != null && isGroupDisabled(context, json.optString("push_ref"))) {
            pushItem.reason = "groupDisabled";
            pushItem.receiving = false;
            return;
        }

        // A push with neither title nor body is rejected last, after all the side effects above
        // have run.
        if (pushItem.title.isEmpty() && pushItem.body.isEmpty()) {
            pushItem.reason = "emptyPush";
            pushItem.receiving = false;
            return;
        }
    }

    /**
     * Rebuilds the resend cache without entries whose tag or collapseId equals groupId, or whose
     * pushId equals pushId; an empty argument disables that test. Example: groupId "" and pushId
     * "p1" removes only entries with id p1.
     */
    public void removeResendEntries(Context context, String groupId, String pushId) {
        JSONArray resendCache = PushUtils.getResendCache(context);
        synchronized (PushUtils.resendLock) {
            JSONArray newResendCache = new JSONArray();
            for (int i = 0; i < resendCache.length(); i++) {
                JSONObject json = resendCache.optJSONObject(i);
                if (json == null) {
                    continue;
                }

                // Each kept entry goes through a PushItem and back to JSON, so stored entries are
                // rewritten in PushItem's own format.
                PushItem pushItem = new PushItem(context, json);
                if (!groupId.isEmpty() && (
                        pushItem.tag.equals(groupId) ||
                                pushItem.collapseId.equals(groupId))) {
                    continue;
                }

                if (!(!pushId.isEmpty() && pushItem.pushId.equals(pushId))) {
                    newResendCache.put(pushItem.toJson());
                }
            }
            // The static field is replaced with the new array instead of being edited, so readers
            // holding the old array keep a stable copy; this method does not write the file
            // itself.
            PushUtils.resendCache = newResendCache;
        }
        // Queued after the lock is released, so the task sees the updated cache.
        PushUtils.postToWorker(new PushTask(this, context, 1));
    }

    /**
     * Returns true only when pushRef is listed in some server-defined group that the user has
     * switched off. Example: groups [{"id":"g1","pushRefs":["r1"]}] with user setting {"g1":false}
     * disables r1, while a missing g1 entry leaves it enabled.
     */
    public static boolean isGroupDisabled(Context context, String pushRef) {
        if (pushRef == null || pushRef.isEmpty()) {
            return false;
        }
        JSONObject pushRefGroups = getPushRefGroups(context);
        JSONArray refGroups = getRefGroups(context);
        if (refGroups  != null) {
            for (int i = 0; i < refGroups.length(); i++) {
                JSONObject refGroup = refGroups.optJSONObject(i);
                if (refGroup == null) {
                    continue;
                }
                String id = refGroup.optString("id");
                if (id != null && !id.isEmpty()) {
                    // The default of true treats groups the user never set as enabled.
                    if (!pushRefGroups.optBoolean(id, true)) {
                        JSONArray refArray = refGroup.optJSONArray("pushRefs");
                        if (refArray != null) {
                            for (int j = 0; j < refArray.length(); j++) {
                                String ref = refArray.optString(j);
                                if (pushRef.equals(ref)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public static JSONObject getPushRefGroups(Context context) {
        JSONObject result = getUserSettings(context).optJSONObject("pushRefGroups");
        return result != null ? result : new JSONObject();
    }

    /**
     * Returns null when settings have no pushRefGroups object, and also when that object has no
     * groups array.
     */
    public static JSONArray getRefGroups(Context context) {
        JSONObject refGroups = getSettings(context).optJSONObject("pushRefGroups");
        if (refGroups == null) {
            return null;
        } else {
            return refGroups.optJSONArray("groups");
        }
    }

    public void refreshNotifications(Context context) {
        if (isNotificationSupported(context)) {
            // On unsupported devices no task is queued at all.
            PushUtils.postToWorker(new PushTask(this, context, 0));
        }
    }

    /**
     * Entries without an isRead value count as unread; null array slots are skipped.
     */
    public static int countUnread(MainPage mainPage) {
        JSONArray history = PushUtils.getHistory(mainPage);

        int count = 0;
        for (int i = 0; i < history.length(); i++) {
            JSONObject item = history.optJSONObject(i);
            if (item == null) {
                continue;
            } else if (!item.optBoolean("isRead")) {
                count++;
            }
        }

        return count;
    }

    /**
     * Sets isRead on every entry in place under historyLock, then queues a ContentUpdateTask with
     * mode 1 on the worker thread.
     */
    public void markAllRead(Context context) {
        JSONArray history = PushUtils.getHistory(context);
        synchronized (PushUtils.historyLock) {
            for (int i = 0; i < history.length(); i++) {
                JSONObject item = history.optJSONObject(i);
                if (item == null) continue;
                try {
                    item.put("isRead", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        PushUtils.postToWorker(new ContentUpdateTask(this, context, 1));
    }

    /**
     * Same as markAllRead but for the isChecked flag.
     */
    public void markAllChecked(Context context) {
        JSONArray history = PushUtils.getHistory(context);
        synchronized (PushUtils.historyLock) {
            for (int i = 0; i < history.length(); i++) {
                JSONObject item = history.optJSONObject(i);
                if (item == null) continue;
                try {
                    item.put("isChecked", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        PushUtils.postToWorker(new ContentUpdateTask(this, context, 1));
    }

    /**
     * Appends the push to history, keeping at most the last 100 older entries plus the new one.
     * Example: with 150 entries the copy starts at index 50, so 100 are kept and 101 remain after
     * the append.
     */
    public void storePush(Context context, PushItem pushItem) {
        JSONArray history = PushUtils.getHistory(context);

        synchronized (PushUtils.historyLock) {
            // Only the newest entry is compared here; a repeat of the same id is skipped, while
            // processPush has already checked the full history.
            JSONObject lastHistory = history.optJSONObject(history.length() - 1);
            String lastHistoryId = "";
            if (lastHistory != null) {
                String lastTitle = lastHistory.optString("title");

                String lastContent = lastHistory.optString("body");
                if (lastContent.isEmpty()) {
                    lastContent = lastHistory.optString("content");
                }

                String lastPicture = lastHistory.optString("image");
                if (lastPicture.isEmpty()) {
                    lastPicture = lastHistory.optString("picture");
                }
                boolean lastIsGif = lastPicture.contains(".gif");

                // Same id fallback as in processPush, so an older entry that stored only
                // oneSignalId still matches.
                lastHistoryId = lastHistory.optString("pushId");
                if (lastHistoryId.isEmpty()) {
                    lastHistoryId = lastHistory.optString("oneSignalId");
                }
                String lastCollapseId = lastHistory.optString("collapseId");
                int lastDbId = lastHistory.optInt("notificationId");
                String lastUri = lastHistory.optString("uri");
                long lastTime = lastHistory.optLong("time");
                boolean lastRead = lastHistory.optBoolean("isRead");
                JSONObject lastDetails = lastHistory.optJSONObject("data");
                String lastTag = lastHistory.optString("tag");
                String lastCategory = lastHistory.optString("pushCategory");
                if (lastCategory.isEmpty()) {
                    lastCategory = lastHistory.optString("category", "category_unknown");
                    if (lastCategory.equals(context.getString(R.string.push_center_editor_pick)) || lastCategory.equals("editor_pick")) {
                        lastCategory = "category_editor_pick";
                    } else if (lastCategory.equals(context.getString(R.string.push_center_breaking_news)) || lastCategory.equals("breaking_news")) {
                        lastCategory = "category_breaking_news";
                    } else if (lastCategory.equals(context.getString(R.string.push_center_favorite_update)) || lastCategory.equals("favorite_update")) {
                        lastCategory = "category_favorite_update";
                    } else if (lastCategory.equals(context.getString(R.string.push_center_personal_recommend)) || lastCategory.equals("personal_recommend")) {
                        lastCategory = "category_personal_recommend";
                    } else if (lastCategory.equals(context.getString(R.string.push_center_topic_update)) || lastCategory.equals("topic_update")) {
                        lastCategory = "category_topic_update";
                    } else if (lastCategory.equals(context.getString(R.string.push_center_interest_update)) || lastCategory.equals("interest_update")) {
                        lastCategory = "category_interest_update";
                    } else if (lastCategory.equals(context.getString(R.string.push_center_comment_related)) || lastCategory.equals("comment_related")) {
                        lastCategory = "category_comment_related";
                    }
                }
                // the latest stored push is the same one, nothing to store
                if (lastHistoryId.equals(pushItem.pushId)) {
                    return;
                }
            }
            JSONArray newHistory = new JSONArray();

            JSONObject optionsData = pushItem.data;
            // Collapsing is enabled per push through a true collapse flag in its data.
            boolean collapseOn = optionsData != null && optionsData.optBoolean("collapse") ? true : false;

            for (int i = Math.max(0, history.length() - 100); i < history.length(); i++) {
                JSONObject item = history.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String title = item.optString("title");

                String content = item.optString("body");
                if (content.isEmpty()) {
                    content = item.optString("content");
                }

                String picture = item.optString("image");
                if (picture.isEmpty()) {
                    picture = item.optString("picture");
                }
                boolean isGif = picture.contains(".gif");

                String pushId = item.optString("pushId");
                if (pushId.isEmpty()) {
                    pushId = item.optString("oneSignalId");
                }
                String category = item.optString("pushCategory");
                if (category.isEmpty()) {
                    category = item.optString("category", "category_unknown");
                    if (category.equals(context.getString(R.string.push_center_editor_pick)) || category.equals("editor_pick")) {
                        category = "category_editor_pick";
                    } else if (category.equals(context.getString(R.string.push_center_breaking_news)) || category.equals("breaking_news")) {
                        category = "category_breaking_news";
                    } else if (category.equals(context.getString(R.string.push_center_favorite_update)) || category.equals("favorite_update")) {
                        category = "category_favorite_update";
                    } else if (category.equals(context.getString(R.string.push_center_personal_recommend)) || category.equals("personal_recommend")) {
                        category = "category_personal_recommend";
                    } else if (category.equals(context.getString(R.string.push_center_topic_update)) || category.equals("topic_update")) {
                        category = "category_topic_update";
                    } else if (category.equals(context.getString(R.string.push_center_interest_update)) || category.equals("interest_update")) {
                        category = "category_interest_update";
                    } else if (category.equals(context.getString(R.string.push_center_comment_related)) || category.equals("comment_related")) {
                        category = "category_comment_related";
                    }
                }
                String collapseId = item.optString("collapseId");
                int dbId = item.optInt("notificationId");
                String uri = item.optString("uri");
                long time = item.optLong("time");
                boolean read = item.optBoolean("isRead");
                JSONObject details = item.optJSONObject("data");
                String tag = item.optString("tag");

                // With collapsing on, older entries sharing the new push's collapseId are dropped,
                // so only the newest of that group remains; with it off, every entry in the window
                // is kept.
                if (! (collapseOn && collapseId.equals(pushItem.collapseId))
                ) {
                    newHistory.put(item);
                }
            }

            newHistory.put(pushItem.toJson());

            // The whole array is swapped under historyLock, which keeps the reference stable for
            // getHistory's volatile read.
            PushUtils.history = newHistory;
        }
        // Queued after the lock is released, so the task reads the new history.
        PushUtils.postToWorker(new ContentUpdateTask(this, context, 1));
    }
}
