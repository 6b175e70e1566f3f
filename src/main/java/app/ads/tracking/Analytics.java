/*
 * Sends named analytics events to up to three places: a sampled HTTP post to an events endpoint,
 * Flurry while a Flurry session is active, and Firebase Analytics once an instance exists.
 * logEvent does the sending on the calling thread. The many post and log helpers instead wrap
 * their arguments in Runnable task objects and queue them on one shared background Handler; the
 * shown task classes, such as PageEventTask or PromptEventTask, call logEvent when they run. The
 * put*Params helpers fill a caller's map with channel, episode, page, comment or device fields
 * before an event is built. The static fields analyticsHandler, firebaseAnalytics, utmSource and
 * initialized are shared state for the whole process.
 */
package app.ads.tracking;

import static live.free.tv.utils.TvUtils.getDaysSince;
import static live.free.tv.utils.TvUtils.getDeviceIdentifier;
import static live.free.tv.utils.TvUtils.isNotEmptyObject;
import static live.free.tv.utils.TvUtils.isNotNullOrEmpty;
import static live.free.tv.utils.TvUtils.mapToJson;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.ArrayMap;

import androidx.fragment.app.FragmentActivity;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ChannelItem;
import api.TrackingTask;
import api.UrlItem;
import api.VectorSource;
import api.ContentItem.TrackingInfo;
import app.ads.AdEventRunnable;
import app.acps.bridge.BridgeRunnable;
import app.acps.bridge.WebViewScriptRunnable;
import app.ui.tasks.DispatchRunnable;
import listeners2.CancelPushTask;
import com.applovin.exoplayer2.dialog.f0_2;
import com.applovin.exoplayer2.dialog.h0_2;

public final class Analytics {
    /**
     * Created once by getHandler on its own looper thread. Every post helper queues on it, so
     * tasks run one at a time in the order they were posted.
     */
    public static Handler analyticsHandler;
    /**
     * Stays null until getHandler first runs, because it is fetched only there. logEvent checks it
     * for null and then skips Firebase without error.
     */
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * Sent as the "utm" query value of every sampled post. With the empty default the query
     * carries "utm=" with nothing after it.
     */
    public static String utmSource = "";
    /**
     * Set from a link's byEmail value and by startAnalytics, and sent as the "byEmail" query value.
     */
    public static boolean initialized;

    /**
     * Sends one event. The HTTP post is built only when UserSettings.doubleCache holds a sampling
     * rate for this exact event name; Flurry and Firebase get the event whether or not that is so,
     * under the name with each "/" replaced by "_". A null paramsMap is handed to mapToJson on the
     * sampled path and to Firebase as a null bundle.
     */
    public static void logEvent(final Context context, final String eventName, final Map<String, Object> paramsMap) {
        // The rate map is read on each call, so a rate added to it later applies to the next
        // event. Names missing from it never reach the events endpoint.
        final HashMap<String, Double> eventSamplingRate = UserSettings.doubleCache;

        if (eventSamplingRate.size() > 0 && eventSamplingRate.containsKey(eventName)) {
            // The rate is unboxed from a Double and read as a fraction of one, as the sampling
            // test below shows.
            final double maxChance = eventSamplingRate.get(eventName);

            // HostSetting.rewrite sees only the base URL with the event name. The fixed and
            // per-user query pairs are appended after rewriting, so they pass through unchanged.
            String postRequest = api.HostSetting.rewrite("https://events.example/tvapp/" + eventName + "?") +
                    "mobile=2&" +
                    "num_appVersion=1136&" +
                    "appVer=1136&" +
                    "appId=live.free.tv_jp&" +
                    "uuid=" + UserSettings.getUniqueUuid(context) + "&" +
                    "deviceId=" + getDeviceIdentifier(context) + "&" +
                    "locale=" + UserSettings.getLocale(context) + "&" +
                    "timeZone=" + TimeZone.getDefault().getID() + "&" +
                    "num_firstLaunch=" + UserSettings.getFirstLaunchTime(context) + "&" +
                    "num_firstLaunchVersion=";

            // -1 marks "never stored". Any stored value, including 1136, is used as it stands.
            int firstLaunchVersion = SettingsCache.getInt2(-1, context, "firstLaunchVersion");

            // if no first launch version is saved yet, the current version is saved as first launch version
            if (firstLaunchVersion == -1) {
                // This call sends the stored 1136 as well, and later calls read it back.
                SettingsCache.putInt(1136, context, "firstLaunchVersion");
                firstLaunchVersion = 1136;
            }

            // Continues the string straight after "num_firstLaunchVersion=", so the first launch
            // version has to be resolved before this concatenation.
            postRequest += firstLaunchVersion + "&" +
                    "num_sessionCount=" + UserSettings.getSessionCount(context) + "&" +
                    "num_androidSdkVersion=" + Build.VERSION.SDK_INT + "&" +
                    "num_onDay=" + getDaysSince(context) + "&" +
                    "userMode=" + (UserSettings.isUnlocked(context) ? "advanced" : "coming") + "&" +
                    "byEmail=" + initialized + "&" +
                    "utm=" + utmSource + "&" +
                    "groupId=" + UserSettings.getGroupId(context) + "&" +
                    "adGroupId=" + SettingsCache.getString2(context, "adGroupId", "0");

            // The result is dereferenced by isEmpty, so getLoginMBId must not return null here. An
            // empty id leaves accountId out of the query.
            String mbId = UserSettings.getLoginMBId(context);

            if (!mbId.isEmpty())
                postRequest += "&accountId=" + mbId;

            // From a non-Activity context with no stored dimensions this is an empty object, and
            // all three size pairs are skipped.
            JSONObject deviceInfo = SettingsCache2.getDeviceDimensions(context);

            if (isNotEmptyObject(deviceInfo)) {
                // Each key is tested on its own, so a stored object with only "width" sends only
                // num_deviceWidth.
                if (deviceInfo.has("width"))
                    postRequest += "&num_deviceWidth=" + deviceInfo.optInt("width");
                if (deviceInfo.has("height"))
                    postRequest += "&num_deviceHeight=" + deviceInfo.optInt("height");
                if (deviceInfo.has("diagonalInches"))
                    postRequest += "&num_deviceSize=" + deviceInfo.optDouble("diagonalInches");
            }

            // Sent as country and region joined by "_". optString returns "" for a missing key, so
            // a saved object holding only country_code "JP" sends "geolocation=JP_".
            JSONObject savedGeolocationData = SettingsCache.getJsonObject(context, "geolocation", "");

            if (isNotEmptyObject(savedGeolocationData) && (savedGeolocationData.has("country_code") || savedGeolocationData.has("region_code")))
                postRequest += "&geolocation=" + savedGeolocationData.optString("country_code") + "_" + savedGeolocationData.optString("region_code");

            // Gender and birth year are each appended only when isNotNullOrEmpty accepts the
            // value.
            String userGender = UserSettings.getUserGender(context);

            if (isNotNullOrEmpty(userGender))
                postRequest += "&userGender=" + userGender;

            String userBirthYear = UserSettings.getUserBirthYear(context);

            if (isNotNullOrEmpty(userBirthYear))
                postRequest += "&userBirthYear=" + userBirthYear;

            // the event is only sent to the server with the configured sampling rate
            double chance100 = maxChance * 100;
            // nextInt(100) yields 0..99 and the test uses <. A rate of 0.25 gives chance100 25,
            // so draws 0..24 pass, which is 25 of 100 values. A rate of 1 always passes.
            boolean shouldLog = maxChance == 1 || new Random().nextInt(100) < chance100;

            if (shouldLog) {
                // The caller's params become the JSON body. Putting "groups" next replaces any
                // "groups" entry the caller supplied.
                JSONObject eventJson = mapToJson(paramsMap);

                try {
                    // If this put throws, the trace is printed and the post still goes out without
                    // "groups".
                    eventJson.put("groups", SettingsCache.getJsonObject(context, "groups", "{}"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ApiClient.postJson(postRequest, eventJson, null);
            }
        }

        // The one name used for both Flurry and Firebase. For example, "tab/close" becomes
        // "tab_close".
        final String flurryEventName = eventName.replaceAll("/", "_");

        // send event to flurry server
        try {
            // Flurry gets only the fixed appId and appVer pair, never the caller's params. Any
            // exception is caught so that the Firebase step still runs.
            if (FlurryAgent.isSessionActive()) {
                final Map<String, String> params = new ArrayMap<>();
                params.put("appId", "live.free.tv_jp");
                params.put("appVer", String.valueOf(1136));
                Map<String, String> finalParamsMap = params;
                FlurryAgent.logEvent(flurryEventName, finalParamsMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // send event to firebase server
        if (paramsMap == null) {
            // With no params, Firebase logs the bare name and the method returns here, so the
            // Bundle loop below never reads a null map.
            try {
                if (firebaseAnalytics != null)
                    firebaseAnalytics.logEvent(flurryEventName, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // The loop copies only String, Integer, Double, Long, Boolean and Character values. Null,
        // Float, JSONObject and every other type are dropped from the Firebase event, though the
        // HTTP body above still holds them.
        Bundle bundle = new Bundle();

        for (String key : paramsMap.keySet()) {
            Object value = paramsMap.get(key);

            if (value instanceof String)
                bundle.putString(key, (String) value);
            else if (value instanceof Integer)
                bundle.putInt(key, (int) value);
            else if (value instanceof Double)
                bundle.putDouble(key, (double) value);
            else if (value instanceof Long)
                bundle.putLong(key, (long) value);
            else if (value instanceof Boolean)
                bundle.putBoolean(key, (boolean) value);
            else if (value instanceof Character)
                bundle.putChar(key, (char) value);
        }

        // A Firebase failure is caught and printed, so logEvent does not throw from here.
        try {
            if (firebaseAnalytics != null)
                firebaseAnalytics.logEvent(flurryEventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first call, starts a HandlerThread named "TvAnalyticsHandlerThread", binds a Handler
     * to its looper and fetches the FirebaseAnalytics instance from the given context. Later calls
     * return that same handler and ignore the context.
     */
    public static Handler getHandler(Context context) {
        if (analyticsHandler == null) {
            HandlerThread handlerThread = new HandlerThread("TvAnalyticsHandlerThread");
            handlerThread.start();
            analyticsHandler = new Handler(handlerThread.getLooper());
            // Because this is the only assignment, Firebase logging stays off until some helper
            // has asked for the handler.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        return analyticsHandler;
    }

    /**
     * A null item leaves the map untouched. Otherwise four episode keys are written, replacing any
     * earlier values under the same keys.
     */
    public static void putEpisodeParams(UrlItem urlItem, Map<String, Object> params) {
        if (urlItem == null) return;
        params.put("episodeRef", urlItem.ref);
        params.put("episodeTitle", urlItem.getTitle());
        params.put("episodeSubTitle", urlItem.subTitle);
        params.put("episodeSource", urlItem.source);
    }

    /**
     * A null item adds nothing. item.tracking is dereferenced without a check, so a channel passed
     * in must carry tracking info. When meta is null the method stops after the tracking fields.
     */
    public static void putChannelParams(ChannelItem item, Map<String, Object> params) {
        if (item == null) return;
        params.put("channelId", item.id);
        params.put("type", item.type);
        params.put("ref", item.reference);
        params.put("mainTitle", item.getTitle());
        params.put("subTitle", item.subTitle);

        // put tracking info to analytics param
        TrackingInfo tracking = item.tracking;
        params.put("launch", tracking.launch);
        params.put("from", tracking.from);
        params.put("tab", tracking.tab);
        params.put("tabPage", tracking.tabPage);
        params.put("pageType", tracking.pageType);

        // check if page info is not empty then put it into analytics param
        if (isNotEmptyObject(tracking.pageInfo)) params.put("pagInfo", tracking.pageInfo);

        // check if feed source is not empty then put it into analytics param
        if (isNotEmptyObject(tracking.feedSource)) params.put("feedSource", tracking.feedSource);

        // if item play is not empty then loop all properties
        if (isNotEmptyObject(tracking.itemPlay)) {
            // Every itemPlay property is copied as a string, and it can replace keys already set
            // above. For example, an itemPlay key "tab" overwrites tracking.tab.
            JSONArray names = tracking.itemPlay.names();

            // loop through names in item play
            for (int i = 0; i < names.length(); i++) {
                String name = names.optString(i);

                if (name != null)
                    params.put(name, tracking.itemPlay.optString(name)); // put item play property to params
            }
        }

        JSONObject meta = item.meta;

        if (meta == null) return;

        JSONArray category = meta.optJSONArray("category");

        if (category != null) {
            // Categories are numbered from 1. A meta category array ["news","sports"] gives
            // category1=news and category2=sports.
            for (int i = 0; i < category.length(); i++) params.put("category" + (i + 1), category.optString(i));
        }

        if (meta.has("section")) {
            params.put("section", meta.optString("section"));
        }

        if (meta.has("recommend")) {
            // Concatenating with "" leaves the optString result unchanged and stores it as a
            // String value.
            params.put("recommend", "" + meta.optString("recommend"));
        }
    }

    /**
     * The tab value is written under both "from" and "tab", and source.params is stored as the
     * same object under "pageInfo". A null source adds nothing.
     */
    public static void putPageParams(ArrayMap params, VectorSource source) {
        if (source == null) return;

        String tab = source.tab;

        params.put("from", tab);
        params.put("tab", tab);
        params.put("tabPage", source.tabPage);
        params.put("pageType", source.type);
        params.put("pageInfo", source.params);
    }

    /**
     * The thread type decides which extra keys are added. A missing type reads as "", so only
     * commentThreadType="" is stored. eventParams is dereferenced at once and must not be null.
     */
    public static void putCommentParams(ArrayMap params, JSONObject eventParams) {
        String commentType = eventParams.optString("type");

        params.put("commentThreadType", commentType);

        switch (commentType) {
            case "channel":
                params.put("channelId", eventParams.optString("channel"));
                params.put("forumId", eventParams.optString("forum"));
                break;
            case "video":
                params.put("channelId", eventParams.optString("channel"));
                params.put("episodeRef", eventParams.optString("video"));
                params.put("forumId", eventParams.optString("forum"));
                break;
            case "forum":
                params.put("forumId", eventParams.optString("forum"));
                break;
        }
    }

    public static void putDeviceParams(Map<String, Object> params) {
        // Stored as an Integer, so logEvent's Bundle conversion keeps it as an int.
        params.put("deviceAndroidVersion", Build.VERSION.SDK_INT);
        params.put("deviceBrand", Build.BRAND);
        params.put("deviceManufacturer", Build.MANUFACTURER);
        params.put("deviceModel", Build.MODEL);
    }

    public static void logCloseEvent(Context context, String tab, String tabPage) {
        // A close event is a boolean event with a null value.
        postBooleanEvent(context, tab, "close", null, tabPage);
    }

    public static void postBooleanEvent(Context context, String tab, String action, Boolean value, String tabPage) {
        // Like every helper below, only queues a task. The work happens later on the analytics
        // thread, and the context and other arguments are held until then.
        Handler handler = getHandler(context);
        handler.post(new EmailReactionTask(tab, action, value, tabPage, context));
    }

    public static void postEpisodeStatusEvent(int status, int playingTime, int stuckCount, int firstPlayTime, Context context, UrlItem urlItem) {
        // A null urlItem queues nothing. The task constructor takes firstPlayTime before
        // stuckCount, the reverse of this method's parameter order.
        if (urlItem == null) return;
        Handler handler = getHandler(context);
        handler.post(new ExternalLinkEndEvent(status, playingTime, firstPlayTime, stuckCount, context, urlItem));
    }

    public static void postProgramEpisodeEvent(Context context, String tab, ChannelItem channelItem, UrlItem urlItem) {
        Handler handler = getHandler(context);
        handler.post(new ShareEventTask(context, tab, channelItem, urlItem));
    }

    public static void logChannelEpisodeEvent(Context context, String tab, ChannelItem channelItem, UrlItem urlItem) {
        if (channelItem == null) return;
        Handler handler = getHandler(context);
        handler.post(new ChannelEpisodeEvent(context, tab, channelItem, urlItem));
    }

    public static void postForceUpdateEvent(Context context, String tab) {
        Handler handler = getHandler(context);
        // UpdateListener routes both its forced and optional update callbacks through this method,
        // telling them apart only by the tab string.
        handler.post(new ClientEventTask(tab, context, 0));
    }

    public static void postOptionalUpdateEvent(Context context, String tab, String tabPage) {
        Handler handler = getHandler(context);
        // Uses LoginEventTask in mode 1 rather than the ClientEventTask that postForceUpdateEvent
        // uses.
        handler.post(new LoginEventTask(1, context, tab, tabPage));
    }

    public static void postStringEvent(Context context, String eventName, String params) {
        Handler handler = getHandler(context);
        handler.post(new TrackingTask(2, context, eventName, params));
    }

    public static void postStringTask(Context context, String tab) {
        Handler handler = getHandler(context);
        handler.post(new ButtonClickEvent(tab, context, 3));
    }

    public static void postStringTaskThree(Context context, String params, String channelId, String ref) {
        Handler handler = getHandler(context);
        handler.post(new f0_2(params, channelId, ref, context, 3));
    }

    public static void postEventWithTwoStrings(Context context, String eventName, String params) {
        Handler handler = getHandler(context);
        // The same LoginEventTask class as postOptionalUpdateEvent, in mode 0.
        handler.post(new LoginEventTask(0, context, eventName, params));
    }

    public static void postEventWithThreeStrings(Context context, String eventName, String params, String ref) {
        Handler handler = getHandler(context);
        handler.post(new WebViewScriptRunnable(context, eventName, params, ref));
    }

    public static void postFlaggedEvent(Context context, String params, String title, boolean isFavorite) {
        Handler handler = getHandler(context);
        handler.post(new ThemeClickTask(context, params, title, isFavorite));
    }

    public static void logProgramFlagEvent(Context context, ChannelItem channel, boolean isFavorite) {
        // A null channel queues nothing.
        if (channel == null) return;
        Handler handler = getHandler(context);
        handler.post(new ChannelPlayEvent(context, channel, isFavorite));
    }

    public static void logIndexedProgramEvent(int episodeIndex, Context context, String params, ChannelItem channel, UrlItem episode) {
        Handler handler = getHandler(context);
        handler.post(new ChannelHeartbeatEvent(episodeIndex, context, params, channel, episode));
    }

    public static void postFeedbackEvent(Context context, String oldStatus, String newStatus, String episodeTitle) {
        Handler handler = getHandler(context);
        // MetadataFeedbackTask type 0 logs "userMetadataUpdate" with metaName=oldStatus,
        // oldValue=newStatus and newValue=episodeTitle, so the keys do not match these parameter
        // names.
        handler.post(new MetadataFeedbackTask(context, oldStatus, newStatus, episodeTitle, 0));
    }

    public static void postUserEvent(Context context, String params, String event) {
        Handler handler = getHandler(context);
        handler.post(new BridgeRunnable(params, 3, event, context));
    }

    public static void postMapEvent(Context context, ArrayMap map) {
        Handler handler = getHandler(context);
        handler.post(new ItemEvent(context, map));
    }

    public static void postPromptEvent(Context context, String zipCode, String comments, String errors) {
        Handler handler = getHandler(context);
        // PromptEventTask type 0 logs "zipCodePrompt" with action=zipCode, zipCode=comments and
        // by=errors.
        handler.post(new PromptEventTask(context, zipCode, comments, errors, 0));
    }

    public static void postActivityEvent(FragmentActivity activity, String tab) {
        Handler handler = getHandler(activity);
        handler.post(new ButtonClickTask(tab, activity, 0));
    }

    public static void postActivityEvent(FragmentActivity fragmentActivity, String params, String tabPage, String pageType) {
        Handler handler = getHandler(fragmentActivity);
        // PromptEventTask type 1 logs "pageShow" with tab=params, tabPage=tabPage and
        // pageType=pageType.
        handler.post(new PromptEventTask(fragmentActivity, params, tabPage, pageType, 1));
    }

    public static void postActivityParams(FragmentActivity fragmentActivity, Map params) {
        Handler handler = getHandler(fragmentActivity);
        // PageEventTask type 0 logs the map as "pageImpression". The map is passed on as the same
        // object, not copied.
        handler.post(new PageEventTask(fragmentActivity, params, 0));
    }

    public static void postActivityScreen(FragmentActivity fragmentActivity, String tab) {
        Handler handler = getHandler(fragmentActivity);
        // The same PageEvent class as postContextEvent, in mode 2 instead of 0.
        handler.post(new PageEvent(tab, fragmentActivity, 2));
    }

    public static void postContextEvent(Context context, String tab) {
        Handler handler = getHandler(context);
        handler.post(new PageEvent(tab, context, 0));
    }

    public static void startAnalytics(Context context) {
        // Set before the task is queued, so every event logged after this call sends byEmail=true.
        initialized = true;
        Handler handler = getHandler(context);
        handler.post(new AdEventRunnable(context, 2));
    }

    public static void postTimedEvent(float timestamp, Context context, String eventName, String adType, String source, String params, ArrayMap extraParams) {
        Handler handler = getHandler(context);
        handler.post(new AdClickEvent(timestamp, context, eventName, adType, source, params, extraParams));
    }

    public static void postFourStringEvent(Context context, String tab, String tabPage, String pageType, String params) {
        Handler handler = getHandler(context);
        handler.post(new AdRequestTask(context, tab, tabPage, pageType, params));
    }

    public static void postTimedFourEvent(float timestamp, Context context, String orderName, String pageType, String params, String adType) {
        Handler handler = getHandler(context);
        handler.post(new AdReadyEvent(timestamp, context, orderName, pageType, params, adType));
    }

    public static void postFiveStringEvent(Context context, String orderId, String orderName, String pageType, String adType, String timeStamp) {
        Handler handler = getHandler(context);
        handler.post(new AdEventTask(context, orderId, orderName, pageType, adType, timeStamp));
    }

    public static void postProgramFlagEvent(int episodeIndex, Context context, ChannelItem channel, boolean isFavorite) {
        // A null channel queues nothing, as in logProgramFlagEvent.
        if (channel == null) return;
        Handler handler = getHandler(context);
        handler.post(new ChannelEndEvent(episodeIndex, context, channel, isFavorite));
    }

    public static void postMappedEvent(Context context, String channelId, Map<String, Object> params) {
        Handler handler = getHandler(context);
        handler.post(new AdRequestEvent(context, channelId, params));
    }

    public static void postHashMapEvent(Context context, String paramName, HashMap eventMap) {
        Handler handler = getHandler(context);
        // The same AdRequestEvent class as postMappedEvent, built through a different constructor.
        handler.post(new AdRequestEvent(eventMap, paramName, context));
    }

    public static void logJsonEventA(Context context, String channelId, String episodeIndex, JSONObject map) {
        Handler handler = getHandler(context);
        // logJsonEventA, logJsonTaskC and logJsonEventE all queue CommentEvent, in modes 0, 2 and
        // 1.
        handler.post(new CommentEvent(map, channelId, episodeIndex, context, 0));
    }

    public static void logJsonEventB(Context context, String channelId, String episodeIndex, JSONObject map) {
        Handler handler = getHandler(context);
        handler.post(new CancelPushTask(3, channelId, map, episodeIndex, context));
    }

    public static void logJsonTaskC(Context context, String channelId, String episodeIndex, JSONObject map) {
        Handler handler = getHandler(context);
        handler.post(new CommentEvent(map, channelId, episodeIndex, context, 2));
    }

    public static void logJsonEventD(Context context, String channelId, String episodeRef, JSONObject eventParams) {
        Handler handler = getHandler(context);
        handler.post(new h0_2(eventParams, channelId, episodeRef, context, 3));
    }

    public static void logJsonEventE(Context context, String channelId, String episodeRef, JSONObject eventParams) {
        Handler handler = getHandler(context);
        handler.post(new CommentEvent(eventParams, channelId, episodeRef, context, 1));
    }

    public static void logJsonEventF(Context context, JSONObject eventType) {
        Handler handler = getHandler(context);
        handler.post(new DispatchRunnable(19, eventType, context));
    }

    public static void logJsonEventG(Context context, JSONObject eventType) {
        Handler handler = getHandler(context);
        handler.post(new app.tasks.ActionRunnable(17, eventType, context));
    }

    public static void logAppLaunchMap(Context context, ArrayMap launchInfo) {
        Handler handler = getHandler(context);
        // The same DispatchRunnable class as logJsonEventF, in mode 18 with a map instead of a
        // JSON object.
        handler.post(new DispatchRunnable(18, context, launchInfo));
    }

    public static void postMapTask(Context context, Map params) {
        Handler handler = getHandler(context);
        handler.post(new LoginPageEvent(context, params, 0));
    }
}
