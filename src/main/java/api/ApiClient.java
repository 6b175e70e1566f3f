/*
 * Builds and sends the app's requests to its backend service over one shared OkHttp client, always
 * asynchronously through enqueue. Most methods fill a parameter map, append a funcs selector to
 * the query string from buildBaseUrl, and pass both to postForm or getRequest. The callbacks
 * defined here parse the JSON reply, whose payload sits under a key equal to the funcs value, and
 * write it into caches, static fields or EventBus events. putDeviceMetadata and putLocalUserData
 * fill the shared ArrayMaps that launchSync and the update methods send. The fragment loaders set
 * the fragment's refreshing state before the request and hand the reply to a
 * FragmentRequestCallback from createVectorCallback.
 */
package api;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.util.ArrayMap;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.applovin.exoplayer2.h.g0_2;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import live.free.tv.MainPage;
import live.free.tv.fragments.CommentHistoryFragment;
import live.free.tv.fragments.ForumFragment;
import live.free.tv.fragments.LogoutCallback;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.utils.TvUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import app.tasks2.AppFlags;
import events.EmbeddedAdEvent;
import events.TabPagesEvent;
import push.ContentUpdateTask;
import push.PushUtils;
import push.TopicSubscriber;
import app.storage.settings.RecommendationStore;
import app.ads.tracking.Analytics;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.PageEventTask;
import app.ads.tracking.PushSettingsEvent;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

/**
 * Exposes only static members, so callers use it without creating an instance; the shared client
 * below is its only state.
 */
public final class ApiClient {
    public interface ApiListener {
    }

    /**
     * The one client that postForm, uploadImage, postJson and getRequest enqueue on, so its
     * dispatcher, timeouts and DNS resolver apply to every request made through this class.
     */
    public static final OkHttpClient HTTP_CLIENT;

    static {
        // A dedicated dispatcher raises OkHttp's per-host concurrency limit from its default of 5
        // to 32, since most calls here go to the single host from buildBaseUrl and would otherwise
        // queue behind each other.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(32);
        // Connect, read and write each wait at most 20 seconds; when one runs out OkHttp reports
        // an IOException to the callback's onFailure. Host names are resolved through an
        // Ipv4OnlyDns instance rather than the default resolver.
        HTTP_CLIENT = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .dns(new Ipv4OnlyDns())
                .build();
    }

    /**
     * Encodes params as an application/x-www-form-urlencoded body and posts it to url without
     * blocking; the outcome reaches the callback on an OkHttp worker thread, not the main thread,
     * so callbacks that touch views must switch threads themselves.
     */
    public static void postForm(String url, Map<String, Object> params, Callback callback) {
        // A null callback is replaced by one that ignores both outcomes, so fire-and-forget
        // callers such as updateUserLibrary and updateUserMetadata can pass null.
        Callback responseCallback = callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
            }
        };
        FormBody.Builder formBody = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries with a null key or value are dropped and every other value is sent as
                // its String.valueOf text, so JSONObject and JSONArray values travel as JSON text
                // and numbers as decimals. Example: {limit=30, cursor=null} yields the body
                // limit=30, with no empty cursor pair.
                if (key != null && value != null) {
                    formBody.add(key, String.valueOf(value));
                }
            }
        }
        params.toString();
        // Every form post carries the fixed User-Agent value android.
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "android")
                .post(formBody.build())
                .build();
        // enqueue returns at once; the request runs on the dispatcher's thread pool under the
        // per-host limit set above.
        HTTP_CLIENT.newCall(request).enqueue(responseCallback);
    }

    /**
     * Posts one file as a multipart form part named image to the uploadImage function. The part's
     * file name is the text after the last slash, and its type is image/png when that name
     * contains png anywhere, otherwise image/jpeg: /sdcard/a.png gives a.png and image/png, while
     * /x/photo.webp gives image/jpeg. The file is read only when OkHttp writes the body on its
     * worker thread, so it must still exist after this method returns.
     */
    public static void uploadImage(MainPage activity, String imagePath, ApiCallback listener) {
        String url = buildBaseUrl(activity) + "&funcs=uploadImage";
        String filename = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        MediaType mediaType = MediaType.parse(filename.contains("png") ? "image/png" : "image/jpeg");
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", filename, RequestBody.create(mediaType, new File(imagePath)))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        HTTP_CLIENT.newCall(request).enqueue(listener);
    }

    /**
     * Posts data as its JSON text with content type application/json; charset=utf-8 and the
     * android User-Agent. data must be non-null, because toString is called on it directly.
     */
    public static void postJson(String url, JSONObject data, ApiCallback listener) {
        Callback responseCallback = listener != null ? listener : new Ipv4OnlyDns();
        data.toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), data.toString());
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "android")
                .post(requestBody)
                .build();
        HTTP_CLIENT.newCall(request).enqueue(responseCallback);
    }

    /**
     * Sends a GET to url with each non-null param appended as &key=value, key and value both
     * URL-encoded as UTF-8. url must already carry a query string, since even the first pair is
     * joined with & rather than ?. With null params url is used unchanged.
     */
    public static void getRequest(String url, Map<String, Object> params, ApiCallback listener) {
        String requestUrl = url;
        if (params != null) {
            StringBuilder sb = new StringBuilder(url);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() != null ? String.valueOf(entry.getValue()) : null;
                if (value != null) {
                    try {
                        // Example: base&funcs=getForum with {forum=news, cursor=a b} gains
                        // forum=news and cursor=a+b, in the map's iteration order; URLEncoder
                        // turns spaces into plus signs.
                        sb.append("&").append(URLEncoder.encode(key, "utf-8")).append("=").append(URLEncoder.encode(value, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        // Every Java platform must support UTF-8, so this branch is not expected
                        // to run; if it did, only this one pair would be left out of the URL.
                        e.printStackTrace();
                    }
                }
            }
            requestUrl = sb.toString();
        }
        Request request = new Request.Builder()
                .url(requestUrl)
                .header("User-Agent", "android")
                .build();
        HTTP_CLIENT.newCall(request).enqueue(listener);
    }

    /**
     * Returns the fixed service endpoint, passed through HostSetting.rewrite, followed by device
     * and user identity parameters; callers append &funcs=<name> to choose the backend function.
     * It is rebuilt on each call, so a change of locale, login or unlock state shows up in the
     * next request. Values are appended as stored, without URL encoding.
     */
    public static String buildBaseUrl(Context context) {
        String params = HostSetting.rewrite("https://api.media-app.example/service?mobile=2&appId=live.free.tv_jp&appVer=1136") +
                "&uuid=" + UserSettings.getUniqueUuid(context) +
                "&deviceId=" + TvUtils.getDeviceId(context) +
                "&locale=" + UserSettings.getLocale(context) +
                "&firstLaunch=" + UserSettings.getFirstLaunchTime(context) +
                "&numAppOpened=" + UserSettings.getOpenTimeCount(context) +
                "&timezone=" + TimeZone.getDefault().getID();
        // userMode is always present, advanced when isUnlocked returns true and coming otherwise,
        // while gender and birth year are added only when TvUtils.isNotEmpty accepts them.
        params = params + "&userMode=" + (UserSettings.isUnlocked(context) ? "advanced" : "coming");
        String gender = UserSettings.getUserGender(context);
        if (TvUtils.isNotEmpty(gender)) {
            params = params + "&userGender=" + gender;
        }
        if (TvUtils.isNotEmpty(UserSettings.getUserBirthYear(context))) {
            params = params + "&userBirthYear=" + UserSettings.getUserBirthYear(context);
        }
        String accountId = UserSettings.getLoginMBId(context);
        if (accountId.isEmpty()) {
            accountId = UserSettings.getLoginMBId(context);
        }
        // accountId is added only for a non-empty login id; getLoginMBId must not return null
        // here, because isEmpty is called on its result.
        if (!accountId.isEmpty()) {
            params = params + "&accountId=" + accountId;
        }
        return params;
    }

    /**
     * Asks the getTabPages function for the tab layout, sending the current recommendation list as
     * JSON text. A reply without a getTabPages object throws JSONException, which is only printed,
     * so the previous AppFlags.tabPages stays in place and no event is posted.
     */
    public static void getTabPages(final Context context) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("preferences", RecommendationStore.buildRecommendationList(context).toString());
        postForm(buildBaseUrl(context) + "&funcs=getTabPages", params, new ApiCallback(context) {
            @Override
            public void onSuccess(String response, Response httpResponse) {
                try {
                    // The static field is assigned before TabPagesEvent is posted, so subscribers
                    // that read AppFlags.tabPages when the event arrives see the new value.
                    AppFlags.tabPages = new JSONObject(response).getJSONObject("getTabPages");
                    EventBus.getDefault().post(new TabPagesEvent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads one page of a section into fragment. limit is fixed at 30 and skip is the offset, so
     * page n uses skip 30*n; only skip 0 passes true to setRefreshingState, so later pages are
     * appended without the first-page state.
     */
    public static void getSectionPage(Context context, final VectorFragment fragment, String id, final String vectorId, int skip) {
        fragment.setRefreshingState(skip == 0);
        Map<String, Object> params = new ArrayMap<>();
        params.put("vectorId", vectorId);
        params.put("ref", id);
        params.put("limit", 30);
        params.put("skip", skip);
        params.put("preferences", RecommendationStore.buildRecommendationList(context).toString());
        postForm(buildBaseUrl(context) + "&funcs=getSection", params, createVectorCallback(context, fragment, vectorId, "getSection"));
    }

    /**
     * Same parameters and paging as getSectionPage, sent to the getCategory function, with
     * getCategory as the apiName given to the fragment callback.
     */
    public static void getCategory(Context context, final VectorFragment fragment, String id, String vectorId, int skip) {
        fragment.setRefreshingState(skip == 0);
        Map<String, Object> params = new ArrayMap<>();
        params.put("vectorId", vectorId);
        params.put("ref", id);
        params.put("limit", 30);
        params.put("skip", skip);
        params.put("preferences", RecommendationStore.buildRecommendationList(context).toString());
        postForm(buildBaseUrl(context) + "&funcs=getCategory", params, createVectorCallback(context, fragment, vectorId, "getCategory"));
    }

    /**
     * Fetches a section with no fragment state, paging or preferences; the caller's callback
     * receives the raw reply.
     */
    public static void getSectionAsync(Context context, String id, String vectorId, ApiCallback callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("vectorId", vectorId);
        params.put("ref", id);
        postForm(buildBaseUrl(context) + "&funcs=getSection", params, callback);
    }

    /**
     * Fetches the first limit items of a vector with no skip and no preferences; the reply goes to
     * the callback unprocessed.
     */
    public static void getVectorAsync(Context context, String vectorId, int limit, ApiCallback callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", "vector");
        params.put("vectorId", vectorId);
        params.put("limit", limit);
        postForm(buildBaseUrl(context) + "&funcs=getVector", params, callback);
    }

    /**
     * Loads a page of a vector into fragment. In region mode 2 a prefecture code is needed first:
     * if the cached geolocation already holds a non-empty jpPrefectureCode the page is posted at
     * once, otherwise the geolocation lookup below runs and the page is posted from its callback.
     * Any other region mode posts straight away. Every path posts the same url and params and
     * differs only in the preferences text.
     */
    public static void getVectorPage(final Context context, final VectorFragment fragment, final String vectorId, int limit, int skip) {
        fragment.setRefreshingState(skip == 0);
        final Map<String, Object> params = new ArrayMap<>();
        params.put("type", "vector");
        params.put("vectorId", vectorId);
        params.put("skip", skip);
        params.put("limit", limit);
        // Built once and captured by the lookup callback below, which may append a prefecture
        // entry to it before it is serialised into params.
        final JSONArray preferences = RecommendationStore.buildRecommendationList(context);
        final String url = buildBaseUrl(context) + "&funcs=getVector";
        UserSettings.getRegionMode(context);
        if (UserSettings.getRegionMode(context) == 2) {
            // A cached prefecture skips the lookup; on this path preferences are sent as built,
            // without a prefecture entry.
            if (!SettingsCache.getJSONObject(context, "geolocation", "").optString("jpPrefectureCode").isEmpty()) {
                params.put("preferences", preferences.toString());
                postForm(url, params, createVectorCallback(context, fragment, vectorId, "getVector"));
                return;
            }
            // No cached prefecture yet: resolve the user's geolocation before loading the vector
            String getUserGeoUrl = buildBaseUrl(context) + "&funcs=getUserGeolocation";
            // Exactly one postForm follows this lookup on every path: failure, success and a JSON
            // error. This keeps the fragment from staying in its loading state after
            // setRefreshingState.
            getRequest(getUserGeoUrl, null, new ApiCallback(context) {
                // A failed lookup still loads the page, after ApiCallback's own failure handling,
                // with preferences exactly as built.
                @Override
                public void notifyFailure(Request request, Response httpResponse, String response, Throwable e) {
                    super.notifyFailure(request, httpResponse, response, e);
                    String content = preferences.toString();
                    params.put("preferences", content);
                    postForm(url, params, createVectorCallback(context, fragment, vectorId, "getVector"));
                }

                @Override
                public void onSuccess(String response, Response httpResponse) {
                    try {
                        // Expects getUserGeolocation.geolocation in the reply; a missing level
                        // throws JSONException, and the catch below still posts the page.
                        JSONObject geo = new JSONObject(response).getJSONObject("getUserGeolocation").getJSONObject("geolocation");
                        String pref = geo.optString("jpPrefectureCode");
                        // Only codes starting with JP- are used. Example: JP-13 is appended as
                        // {type: regionPrefectureCode, value: JP-13} unless the user's saved
                        // prefecture codes already include JP-13, in which case preferences stay
                        // as built.
                        if (pref.startsWith("JP-")) {
                            // A null or empty saved list counts as not found, so the code is
                            // appended.
                            List<String> savedPref = UserSettings.getUserPrefectureCodes(context);
                            boolean found = false;
                            if (savedPref != null && savedPref.size() != 0) {
                                Iterator<String> it = savedPref.iterator();

                                while (it.hasNext()) {
                                    if (it.next().equals(pref)) {
                                        found = true;
                                        break;
                                    }
                                }
                            }

                            if (!found) {
                                JSONObject obj = new JSONObject();
                                obj.put("type", "regionPrefectureCode");
                                obj.put("value", pref);
                                preferences.put(obj);
                            }
                        }

                        // The geolocation object is saved even when its code did not start with
                        // JP-.
                        UserSettings.setGeolocation(context, geo);
                        String preferencesContent = preferences.toString();
                        Map<String, Object> settings = params;
                        settings.put("preferences", preferencesContent);
                        String finalUrl = url;
                        postForm(finalUrl, settings, createVectorCallback(context, fragment, vectorId, "getVector"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String content = preferences.toString();
                        Map<String, Object> settings = params;
                        settings.put("preferences", content);
                        String finalUrl = url;
                        postForm(finalUrl, settings, createVectorCallback(context, fragment, vectorId, "getVector"));
                    }

                }
            });
            // Returns so the direct post below does not also run; in this branch the page request
            // comes only from the lookup callback.
            return;
        }
        // Region modes other than 2 never run the lookup and send preferences as built.
        params.put("preferences", preferences.toString());
        postForm(url, params, createVectorCallback(context, fragment, vectorId, "getVector"));
    }

    /**
     * Fetches one channel by id with a GET; the caller's callback parses the reply.
     */
    public static void getChannel(Context context, String channelId, ApiCallback callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("channelId", channelId);
        getRequest(buildBaseUrl(context) + "&funcs=getChannel", params, callback);
    }

    /**
     * A cursor that TvUtils.isNotEmpty rejects marks the first page, and only then is refreshing
     * set to true. A null cursor is left out of the query by getRequest. The fragment goes to
     * createVectorCallback, which takes a VectorFragment, so ForumFragment is one.
     */
    public static void getForum(FragmentActivity context, ForumFragment fragment, String forum, String cursor) {
        fragment.setRefreshingState(!TvUtils.isNotEmpty(cursor));
        Map<String, Object> params = new ArrayMap<>();
        params.put("forum", forum);
        params.put("cursor", cursor);
        getRequest(buildBaseUrl(context) + "&funcs=getForum", params, createVectorCallback(context, fragment, "freetv_app_forum", "getForum"));
    }

    /**
     * A channel country of test is sent as us and any other country unchanged; getChannelCountry
     * must not return null, since equals is called on it. The preferences array is sent as its
     * JSON text by postForm.
     */
    public static void getInterestsPage(Context context, VectorFragment fragment, JSONArray preferences) {
        fragment.setRefreshingState(true);
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", "interestsPage");
        params.put("country", UserSettings.getChannelCountry(context).equals("test") ? "us" : UserSettings.getChannelCountry(context));
        params.put("preferences", preferences);
        postForm(buildBaseUrl(context) + "&funcs=getInterestsPage", params, createVectorCallback(context, fragment, "freetv_app_interests", "getInterestsPage"));
    }

    /**
     * interestId also serves as the filter for the fragment callback, so replies are matched to
     * this interest.
     */
    public static void getInterest(Context context, VectorFragment fragment, String interestId) {
        fragment.setRefreshingState(true);
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", "interest");
        params.put("interestId", interestId);
        postForm(buildBaseUrl(context) + "&funcs=getInterest", params, createVectorCallback(context, fragment, interestId, "getInterest"));
    }

    /**
     * Sends a snapshot of device metadata and local library data to launchSync, with the reply
     * handled by LaunchSyncCallback together with the logout callback. At most once per 86,400,000
     * ms (24 hours), and only on API 28 or higher where UsageStatsManager.queryEventsForSelf
     * exists, it first measures how long the app spent in each standby bucket over the past day
     * and logs that through a PageEventTask.
     */
    public static void launchSync(Context context, boolean merge, LogoutCallback callback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        putDeviceMetadata(context, params);
        putLocalUserData(context, params);
        long now = System.currentTimeMillis();
        long lastSync = SettingsCache.getLong(0L, "lastAppBucketLogTime", context);
        // The timestamp is stored before querying, so even a day with no bucket events is not
        // queried again for another 24 hours.
        if (Build.VERSION.SDK_INT >= 28 && now - lastSync > 86400000L) {
            SettingsCache.putLong(now, "lastAppBucketLogTime", context);
            // usagestats is the value of Context.USAGE_STATS_SERVICE.
            UsageEvents usageEvents = ((UsageStatsManager) context.getSystemService("usagestats"))
                    .queryEventsForSelf(now - 86400000L, now);
            // One Event instance is reused; getNextEvent overwrites its fields on each step, so
            // values must be read before the next call.
            UsageEvents.Event event = new UsageEvents.Event();
            long activeTime = 0L;
            long frequentTime = 0L;
            long rareTime = 0L;
            long workingTime = 0L;
            long lastTimeStamp = 0L;
            int lastBucket = 0;

            // Sum the time spent in each standby bucket over the last day (event type 11: bucket changed)
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getEventType() != 11) {
                    continue;
                }
                int bucket = lastBucket;
                lastBucket = event.getAppStandbyBucket();
                long elapsed = 0L;
                if (lastTimeStamp != 0L) {
                    elapsed = event.getTimeStamp() - lastTimeStamp;
                }
                lastTimeStamp = event.getTimeStamp();
                // The interval between two bucket-change events is credited to the bucket named by
                // the earlier event. The first event adds 0, and time after the last event is not
                // counted. Example: changes at t=0 to 10 and t=3600000 to 30 give activeTime
                // 3600000 ms, sent as 3600. Buckets other than 10/20/30/40 add nothing but still
                // move lastTimeStamp.
                switch (bucket) {
                    // 10, 20, 30 and 40 are UsageStatsManager's STANDBY_BUCKET_ACTIVE,
                    // STANDBY_BUCKET_WORKING_SET, STANDBY_BUCKET_FREQUENT and STANDBY_BUCKET_RARE
                    // values.
                    case 10:
                        activeTime += elapsed;
                        break;
                    case 20:
                        workingTime += elapsed;
                        break;
                    case 30:
                        frequentTime += elapsed;
                        break;
                    case 40:
                        rareTime += elapsed;
                        break;
                }
            }

            // Totals are sent in whole seconds by integer division, so 90,500 ms becomes 90 and
            // anything under 1,000 ms becomes 0.
            params.put("activeTime", activeTime / 1000);
            params.put("frequentTime", frequentTime / 1000);
            params.put("rareTime", rareTime / 1000);
            params.put("workingTime", workingTime / 1000);
            // The analytics task receives the same params map, already holding device metadata,
            // library data and the four bucket totals; preferences and merge are added to the map
            // only after this post.
            Analytics.getHandler(context).post(new PageEventTask(context, params, 1));
        }

        params.put("preferences", RecommendationStore.getExtras(context).toString());
        // merge travels as the text true or false and tells the server how the request was
        // triggered by the caller.
        params.put("merge", merge ? "true" : "false");
        postForm(buildBaseUrl(context) + "&funcs=launchSync", params, new LaunchSyncCallback(context, context, callback));
    }

    /**
     * Searches for term. regionsCsv is sent as category and pageToken selects a later page, each
     * only when non-empty. Unlike the offset-based loaders, refreshing is set to true for every
     * page, including continuation pages.
     */
    public static void searchVideos(Context context, String term, String regionsCsv, final String pageToken, final VectorFragment fragment) {
        fragment.setRefreshingState(true);
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", "vector");
        params.put("q", term);
        if (TvUtils.isNotEmpty(regionsCsv)) {
            params.put("category", regionsCsv);
        }
        if (TvUtils.isNotEmpty(pageToken)) {
            params.put("pageToken", pageToken);
        }
        postForm(buildBaseUrl(context) + "&funcs=searchVideo", params, createVectorCallback(context, fragment, "freetv_app_search", "searchVideo"));
    }

    /**
     * Caches the getPointsInfo object under pointsInfo in SettingsCache. If the reply lacks that
     * key, optJSONObject yields null and that null is what reaches putJSONObject; a reply that is
     * not JSON at all is only printed.
     */
    public static void getPointsInfo(Context context) {
        getRequest(buildBaseUrl(context) + "&funcs=getPointsInfo", null, new ApiCallback(context) {
            @Override
            public void onSuccess(String response, Response httpResponse) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    SettingsCache.putJSONObject(context, "pointsInfo", "{}", responseJson.optJSONObject("getPointsInfo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a dislike for messageId, or with cancel its withdrawal as cancel=1; the video id is
     * included only when type is video, and type must be non-null. On failure ApiCallback.retry is
     * called with this same callback while its retryCount is below 2, so the count carries across
     * attempts.
     */
    public static void dislikeComment(Context context, final String type, final String channelId, final String videoId, final String messageId, boolean cancel) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", type);
        params.put("channel", channelId);
        if (type.equals("video")) {
            params.put("video", videoId);
        }
        params.put("messageId", messageId);
        if (cancel) {
            params.put("cancel", 1);
        }
        getRequest(buildBaseUrl(context) + "&funcs=dislikeComment", params, new ApiCallback(context) {
            @Override
            public void notifyFailure(Request request, Response response, String error, Throwable e) {
                super.notifyFailure(request, response, error, e);
                if (retryCount < 2) {
                    retry(request, this);
                }
            }
        });
    }

    /**
     * Mirrors dislikeComment against the likeComment function, with the same parameters, the video
     * rule and the same retry condition.
     */
    public static void likeComment(Context context, final String type, final String channelId, final String videoId, final String messageId, boolean cancel) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", type);
        params.put("channel", channelId);
        if (type.equals("video")) {
            params.put("video", videoId);
        }
        params.put("messageId", messageId);
        if (cancel) {
            params.put("cancel", 1);
        }
        getRequest(buildBaseUrl(context) + "&funcs=likeComment", params, new ApiCallback(context) {
            @Override
            public void notifyFailure(Request request, Response response, String error, Throwable e) {
                super.notifyFailure(request, response, error, e);
                if (retryCount < 2) {
                    retry(request, this);
                }
            }
        });
    }

    /**
     * Only a null cursor counts as the first page here, unlike getForum, which also treats an
     * empty cursor that way; a null cursor is dropped from the form body by postForm.
     * DialogCallback receives the activity twice and the fragment.
     */
    public static void getTargetUserMessages(FragmentActivity context, CommentHistoryFragment fragment, String userId, String cursor) {
        fragment.setRefreshingState(cursor == null);
        Map<String, Object> params = new ArrayMap<>();
        params.put("sender", userId);
        params.put("cursor", cursor);
        postForm(buildBaseUrl(context) + "&funcs=getTargetUserMessages", params, new DialogCallback(context, context, fragment));
    }

    /**
     * Uploads the local library with no callback, so the reply and any failure are ignored.
     * putLocalUserData also writes normalised favorites and live reminders back to LocalDataCache
     * while building the map.
     */
    public static void updateUserLibrary(Context context) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        putLocalUserData(context, params);
        postForm(buildBaseUrl(context) + "&funcs=updateUserLibrary", params, null);
    }

    /**
     * Reports one playback position: playedTime and videoDuration travel as time and duration
     * inside a videoProgress object sent as JSON text. If building that object failed, the request
     * would still go out without videoProgress.
     */
    public static void updateUserVideoProgress(int playedTime, int videoDuration, Context context, String channelId, String videoId) {
        Map<String, Object> params = new ArrayMap<>();
        try {
            JSONObject videoProgresses = new JSONObject();
            videoProgresses.put("channelId", channelId);
            videoProgresses.put("episodeRef", videoId);
            videoProgresses.put("time", playedTime);
            videoProgresses.put("duration", videoDuration);
            params.put("videoProgress", videoProgresses);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postForm(buildBaseUrl(context) + "&funcs=updateUserVideoProgress", params, new ProgressCallback(context));
    }

    /**
     * Uploads the local progress store without its recent lists, then replaces the local store
     * with the server's merged result, renamed into the local field names. merge is sent as true
     * or false.
     */
    public static void syncVideoProgresses(final Context context, boolean merge) {
        Map<String, Object> params = new ArrayMap<>();

        try {
            JSONObject localProgresses = LocalDataCache.getVideoProgresses(context);
            // Only the progress entries are sent; the four recent lists are removed from the
            // object before it goes into params.
            localProgresses.remove("recentPlayedChannels");
            localProgresses.remove("recentBrowsedCards");
            localProgresses.remove("recentDisplayCards");
            localProgresses.remove("recentPlayedYoutubeVideos");
            params.put("videoProgresses", localProgresses);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("merge", merge ? "true" : "false");
        postForm(buildBaseUrl(context) + "&funcs=syncUserVideoProgresses", params, new ApiCallback(context, false) {
            @Override
            public void onSuccess(String response, Response httpResponse) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject resJSON = obj.optJSONObject("syncUserVideoProgresses");
                    if (resJSON != null) {
                        JSONObject resVideoProgress = resJSON.optJSONObject("videoProgresses");
                        JSONObject obJSON = new JSONObject();

                        // Server entries look like key -> {watched: {video -> {playedTime,
                        // duration}}, lastPlayedVideo: {lastPlayedId, lastPlayedTime,
                        // lastPlayedDuration}} and are renamed to the local fields videoDuration
                        // and lastPlayedVideoDuration. Example: watched.v1 {playedTime 120,
                        // duration 600} becomes {playedTime 120, videoDuration 600}.
                        if (resVideoProgress != null) {
                            // names() returns null for an empty object, so the loop guard checks
                            // it before the length and an empty videoProgresses yields an empty
                            // store.
                            for (int i = 0; resVideoProgress.names() != null && i < resVideoProgress.names().length(); ++i) {
                                String key = resVideoProgress.names().getString(i);
                                JSONObject result = resVideoProgress.optJSONObject(key);
                                // Entries that are not objects are dropped, as are non-object
                                // watched items; missing numbers become 0 and a missing id becomes
                                // an empty string through the opt getters.
                                if (result != null) {
                                    JSONObject currentJSON = new JSONObject();
                                    JSONObject watched = result.optJSONObject("watched");
                                    if (watched != null) {
                                        JSONObject watchedObj = new JSONObject();

                                        for (int j = 0; watched.names() != null && j < watched.names().length(); ++j) {
                                            String subKey = watched.names().getString(j);
                                            JSONObject prog = watched.optJSONObject(subKey);
                                            if (prog != null) {
                                                JSONObject progObj = new JSONObject();
                                                int playedTime = prog.optInt("playedTime");
                                                int dur = prog.optInt("duration");
                                                progObj.put("playedTime", playedTime);
                                                progObj.put("videoDuration", dur);
                                                watchedObj.put(subKey, progObj);
                                            }
                                        }

                                        currentJSON.put("watched", watchedObj);
                                    }

                                    JSONObject lastPlayed = result.optJSONObject("lastPlayedVideo");
                                    if (lastPlayed != null) {
                                        String lastPlayedId = lastPlayed.optString("lastPlayedId");
                                        int lastPlayedTime = lastPlayed.optInt("lastPlayedTime");
                                        int lastPlayedDuration = lastPlayed.optInt("lastPlayedDuration");
                                        JSONObject lastPlayedVideo = new JSONObject();
                                        lastPlayedVideo.put("lastPlayedId", lastPlayedId);
                                        lastPlayedVideo.put("lastPlayedTime", lastPlayedTime);
                                        lastPlayedVideo.put("lastPlayedVideoDuration", lastPlayedDuration);
                                        currentJSON.put("lastPlayedVideo", lastPlayedVideo);
                                    }

                                    obJSON.put(key, currentJSON);
                                }
                            }
                        }

                        // Runs only when the reply holds syncUserVideoProgresses, and then
                        // overwrites the local store, with an empty object if videoProgresses was
                        // missing.
                        LocalDataCache.setVideoProgresses(context, obJSON);
                    }
                } catch (Exception e) {
                    e.toString();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends device metadata and recommendation extras with no callback. putDeviceMetadata calls
     * this method itself when it records a new OneSignal player id.
     */
    public static void updateUserMetadata(Context context) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        putDeviceMetadata(context, params);
        params.put("preferences", RecommendationStore.getExtras(context).toString());
        postForm(buildBaseUrl(context) + "&funcs=updateUserMetadata", params, null);
    }

    /**
     * Spends points on the app theme named themeId through a GET to consumePoints; the outcome
     * goes to the caller's callback.
     */
    public static void consumeThemePoints(Context context, String themeId, ApiCallback callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", "appTheme");
        params.put("name", themeId);
        getRequest(buildBaseUrl(context) + "&funcs=consumePoints", params, callback);
    }

    /**
     * Sends the new push groups and breaking-news topics with the current notification state. On
     * failure the old values are written back into PushUtils.userSettings, only when both are
     * non-null. On success the pushRefGroups echoed by the server, not newPushRefGroups, are
     * installed with newBreakingNewsTopics, then topic subscriptions are refreshed and a
     * PushSettingsEvent is logged with triggeredBy.
     */
    public static void updateUserPushSettings(Context context, JSONObject oldPushRefGroups, JSONObject oldBreakingNewsTopics, JSONObject newPushRefGroups, JSONObject newBreakingNewsTopics, String triggeredBy) {
        Map<String, Object> params = new ArrayMap<>();
        PushUtils.getInstance();
        // enabled is a boolean, so postForm sends it as the text true or false.
        params.put("enabled", PushUtils.isNotificationEnabled(context));
        params.put("pushRefGroups", newPushRefGroups);
        params.put("breakingNewsTopics", newBreakingNewsTopics);
        postForm(buildBaseUrl(context) + "&funcs=updateUserPushSettings", params, new ApiCallback(context) {
            @Override
            public void notifyFailure(Request request, Response response, String error, Throwable e) {
                super.notifyFailure(request, response, error, e);
                // Restore the previous push settings locally
                if (oldPushRefGroups != null && oldBreakingNewsTopics != null) {
                    try {
                        JSONObject userSettings = new JSONObject();
                        userSettings.put("breakingNewsTopics", oldBreakingNewsTopics);
                        userSettings.put("pushRefGroups", oldPushRefGroups);
                        PushUtils push = PushUtils.getInstance();
                        // The swap happens under PushUtils.userSettingsLock, the same lock the
                        // success path uses below.
                        synchronized (PushUtils.userSettingsLock) {
                            PushUtils.userSettings = userSettings;
                        }
                        // The content update task is queued after the swap, so it sees the
                        // restored settings.
                        PushUtils.postToWorker(new ContentUpdateTask(push, context, 0));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onSuccess(String response, Response httpResponse) {
                Context ctx = context;
                JSONObject pushRefGroups = new JSONObject();

                // Any missing level in the reply leaves pushRefGroups as the empty object created
                // above.
                try {
                    JSONObject obj = new JSONObject(response);
                    pushRefGroups = obj.getJSONObject("updateUserPushSettings").getJSONObject("pushSettings").getJSONObject("pushRefGroups");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Local state changes only when the server returned at least one group or
                // newBreakingNewsTopics is non-empty; otherwise the reply is ignored and nothing
                // is rolled back. Example: an empty groups reply with topics {} skips every step
                // below.
                if (pushRefGroups.length() > 0 || newBreakingNewsTopics != null && newBreakingNewsTopics.length() != 0) {
                    try {
                        JSONObject userSettings = new JSONObject();
                        userSettings.put("breakingNewsTopics", newBreakingNewsTopics);
                        userSettings.put("pushRefGroups", pushRefGroups);
                        PushUtils push = PushUtils.getInstance();
                        synchronized (PushUtils.userSettingsLock) {
                            PushUtils.userSettings = userSettings;
                        }
                        PushUtils.postToWorker(new ContentUpdateTask(push, ctx, 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    PushUtils push = PushUtils.getInstance();
                    // Subscriptions are queued through postToWorker after the content update, with
                    // the same groups and topics that were just installed.
                    PushUtils.postToWorker(new TopicSubscriber(push, ctx, pushRefGroups, newBreakingNewsTopics));
                    JSONObject breakingNewsTopics = newBreakingNewsTopics;
                    PushUtils.getInstance();
                    boolean enabled = PushUtils.isNotificationEnabled(ctx);
                    // The event records notification state read at reply time, which can differ
                    // from the enabled value sent with the request.
                    Analytics.getHandler(ctx).post(new PushSettingsEvent(ctx, triggeredBy, pushRefGroups, breakingNewsTopics, enabled));
                }
            }
        });
    }

    /**
     * Registers email with the stored nickname; for inputType fullscreen an input event is logged
     * first. context must be an Activity, because each outcome runs a UI runnable through
     * runOnUiThread: SurveyActionRunnable on request failure, a runnable carrying the caller's
     * callback on success, PromptActionRunnable when the server declines and ErrorActionRunnable
     * on a malformed reply.
     */
    public static void registerEmsContact(final Context context, final String email, final String screen, final String inputType, final Runnable callback) {
        if (inputType.equals("fullscreen")) {
            Analytics.postStringTaskThree(context, screen, "input", "send");
        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("userEmail", email);
        params.put("userNickname", UserSettings.getUserNickname(context));
        postForm(buildBaseUrl(context) + "&funcs=registerEmsContact", params, new ApiCallback(context) {
            @Override
            public void notifyFailure(Request request, Response response, String error, Throwable e) {
                super.notifyFailure(request, response, error, e);
                ((Activity) context).runOnUiThread(new SurveyActionRunnable(context, screen, inputType));
                Analytics.postBooleanEvent(context, screen, "send", false, inputType);
            }

            @Override
            public void onSuccess(final String response, Response httpResponse) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject resJSON = obj.getJSONObject("registerEmsContact");
                    boolean success = resJSON.optBoolean("success");
                    // On success the email is stored, and for the onboarding screen the
                    // registration flag is set too, before the UI runnable and EmbeddedAdEvent are
                    // posted.
                    if (success) {
                        UserSettings.setUserEmail(context, email);
                        if (screen.equals("onboarding")) {
                            SettingsCache.setEmailRegistered(context, true);
                        }
                        ((Activity) context).runOnUiThread(new g0_2(context, screen, inputType, callback, 2));
                        EventBus.getDefault().post(new EmbeddedAdEvent());
                    } else {
                        ((Activity) context).runOnUiThread(new PromptActionRunnable(0, context, screen, inputType));
                    }

                    // Each outcome logs the send result exactly once: false on request failure, the
                    // server's flag on a parsed reply, false on a JSON error.
                    Analytics.postBooleanEvent(context, screen, "send", success, inputType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new ErrorActionRunnable(context, screen, inputType));
                    Analytics.postBooleanEvent(context, screen, "send", false, inputType);
                }
            }
        });
    }

    /**
     * Re-sends the stored email and nickname with no UI. Only a success flag in the reply sets
     * isRegisterEmsFinishedAfterLogin in GuidePrefs and posts EmbeddedAdEvent; failures get
     * ApiCallback's default handling alone.
     */
    public static void registerEmsContactAfterLogin(final Context context) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("userEmail", UserSettings.getUserEmail(context));
        params.put("userNickname", UserSettings.getUserNickname(context));
        postForm(buildBaseUrl(context) + "&funcs=registerEmsContact", params, new ApiCallback(context, false) {
            @Override
            public void onSuccess(String response, Response httpResponse) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject resJSON = obj.getJSONObject("registerEmsContact");
                    if (resJSON.optBoolean("success")) {
                        GuidePrefs.putBoolean(context, "isRegisterEmsFinishedAfterLogin", true);
                        EventBus.getDefault().post(new EmbeddedAdEvent());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void notifyFailure(Request request, Response response, String error, Throwable e) {
                super.notifyFailure(request, response, error, e);
            }
        });
    }

    /**
     * Fills params with favorites, recentPlays, liveReminders and interests as JSONArrays. In the
     * first three lists only entries of a supported type are sent. Search entries (vectorId
     * freetv_app_search) are sent whole and others as a slim object of ref, vectorId, _id and some
     * timestamps. Each list has its own try, so a failure in one still lets later lists be added.
     */
    public static void putLocalUserData(Context context, ArrayMap<String, Object> params) {
        JSONArray favoritesJSONArray = new JSONArray();
        try {
            JSONArray favorites = LocalDataCache.getFavorites(context);
            JSONArray allFavoritesJSONArray = new JSONArray();

            for (int i = 0; i < favorites.length(); ++i) {
                JSONObject obj = favorites.getJSONObject(i);
                if (TvUtils.isSupportedType(obj.optString("type"))) {
                    String vectorId = obj.optString("vectorId");

                    try {
                        // A vectorId stored as JSON text is unwrapped: {"vectorId":"abc"} gives
                        // abc, and JSON without that key gives an empty string. A plain abc fails
                        // to parse and is kept as is after the stack trace is printed.
                        vectorId = new JSONObject(vectorId).optString("vectorId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The unwrapped id is written back into the stored entry.
                    // allFavoritesJSONArray holds only supported entries and replaces the local
                    // favorites below, so favorites of unsupported types leave the local list.
                    obj.put("vectorId", vectorId);
                    allFavoritesJSONArray.put(obj);
                    if (vectorId.equals("freetv_app_search")) {
                        favoritesJSONArray.put(obj);
                    } else {
                        JSONObject newObj = new JSONObject();
                        newObj.put("ref", obj.optString("ref"));
                        newObj.put("vectorId", obj.optString("vectorId"));
                        newObj.put("_id", obj.optString("_id"));
                        // updatePushDisabled is always sent, false when absent; lastUpdateTime is
                        // sent only when the stored entry has it.
                        newObj.put("updatePushDisabled", obj.optBoolean("updatePushDisabled"));
                        if (obj.has("lastUpdateTime")) {
                            newObj.put("lastUpdateTime", obj.optLong("lastUpdateTime"));
                        }

                        favoritesJSONArray.put(newObj);
                    }
                }
            }

            LocalDataCache.setFavorites(context, allFavoritesJSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("favorites", favoritesJSONArray);
        JSONArray recentPlaysJSONArray = new JSONArray();

        try {
            JSONObject recentPlaysJSONObject = LocalDataCache.getRecentPlays(context);
            // A missing recentPlayedChannels key throws, skipping this list and leaving
            // recentPlays empty.
            JSONArray recentPlayedChannels = recentPlaysJSONObject.getJSONArray("recentPlayedChannels");

            for (int i = 0; i < recentPlayedChannels.length(); ++i) {
                JSONObject obj = recentPlayedChannels.getJSONObject(i);
                if (TvUtils.isSupportedType(obj.optString("type"))) {
                    String vectorId = obj.optString("vectorId");

                    try {
                        vectorId = new JSONObject(vectorId).optString("vectorId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obj.put("vectorId", vectorId);
                    if (vectorId.equals("freetv_app_search")) {
                        recentPlaysJSONArray.put(obj);
                    } else {
                        JSONObject newObj = new JSONObject();
                        newObj.put("ref", obj.optString("ref"));
                        newObj.put("vectorId", obj.optString("vectorId"));
                        newObj.put("_id", obj.optString("_id"));
                        if (obj.has("lastUpdateTime")) {
                            newObj.put("lastUpdateTime", obj.optLong("lastUpdateTime"));
                        }

                        if (obj.has("lastPlayedTime")) {
                            newObj.put("lastPlayedTime", obj.optLong("lastPlayedTime"));
                        }

                        recentPlaysJSONArray.put(newObj);
                    }
                }
            }

            // The entries of recentPlaysJSONObject now carry the unwrapped vectorIds, and
            // RecentPlaysCallback receives that object to run on the local data thread.
            LocalDataCache.runOnLocalThread(new RecentPlaysCallback(context, recentPlaysJSONObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("recentPlays", recentPlaysJSONArray);
        JSONArray liveRemindersJSONArray = new JSONArray();

        try {
            JSONArray liveReminders = LocalDataCache.getLiveReminders(context);

            for (int i = 0; i < liveReminders.length(); ++i) {
                JSONObject obj = liveReminders.getJSONObject(i);
                if (TvUtils.isSupportedType(obj.optString("type"))) {
                    String vectorId = obj.optString("vectorId");

                    try {
                        vectorId = new JSONObject(vectorId).optString("vectorId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obj.put("vectorId", vectorId);
                    if (vectorId.equals("freetv_app_search")) {
                        liveRemindersJSONArray.put(obj);
                    } else {
                        JSONObject newObj = new JSONObject();
                        newObj.put("ref", obj.optString("ref"));
                        newObj.put("vectorId", obj.optString("vectorId"));
                        newObj.put("_id", obj.optString("_id"));
                        liveRemindersJSONArray.put(newObj);
                    }
                }
            }

            // Unlike favorites, the full reminder list is written back, unsupported entries
            // included; only the supported ones had their vectorId unwrapped.
            LocalDataCache.setLiveReminders(context, liveReminders);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("liveReminders", liveRemindersJSONArray);
        JSONArray interestsJSONArray = new JSONArray();
        JSONArray interests = RecommendationStore.getInterests(context);

        // Interests are copied without normalisation, skipping entries that are not JSON objects.
        for (int i = 0; i < interests.length(); ++i) {
            JSONObject obj = interests.optJSONObject(i);
            if (obj != null) {
                interestsJSONArray.put(obj);
            }
        }

        params.put("interests", interestsJSONArray);
    }

    /**
     * Adds on/off flags as 1 or 0, device build details and push tokens, then optional profile
     * fields only when non-empty, and finally merges extraUserMetadata, which can replace any key
     * set earlier.
     */
    public static void putDeviceMetadata(Context context, ArrayMap<String, Object> params) {
        params.put("vip", UserSettings.isUnlocked(context) ? 1 : 0);
        params.put("notificationEnabled", UserSettings.getNotificationEnable(context) ? 1 : 0);
        // notificationEnabled is the in-app setting, while notificationEnabledBySystem is whether
        // the system allows the app's notifications, via NotificationManagerCompat.
        params.put("notificationEnabledBySystem", NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0);
        params.put("channelCountry", UserSettings.getChannelCountry(context));
        params.put("deviceAndroidVersion", Build.VERSION.SDK_INT);
        params.put("deviceBrand", Build.BRAND);
        params.put("deviceManufacturer", Build.MANUFACTURER);
        params.put("deviceModel", Build.MODEL);
        params.put("fcmToken", SettingsCache.getString(context, "firebaseMessagingToken", ""));
        String onesignalPlayerId = SettingsCache.getString(context, "onesignalPlayerId", "");
        PushUtils.getInstance();
        String id;
        // When push is supported, a cached player id is sent as is. With none cached, OneSignal's
        // device state supplies it; the stored value is read again, and only if it differs is the
        // new id saved, reported as a feedback event from old to new, and followed by
        // updateUserMetadata. The id is sent either way, and nothing is sent while OneSignal has
        // no user id.
        if (PushUtils.isNotificationSupported(context)) {
            if (onesignalPlayerId.isEmpty()) {
                com.onesignal.OSDeviceState m = OneSignal.getDeviceState();
                if (m != null) {
                    id = m.getUserId();
                    if (id != null && !id.isEmpty()) {
                        onesignalPlayerId = SettingsCache.getString(context, "onesignalPlayerId", "");
                        if (!id.equals(onesignalPlayerId)) {
                            SettingsCache.putString(context, "onesignalPlayerId", id);
                            Analytics.postFeedbackEvent(context, "onesignalPlayerId", onesignalPlayerId, id);
                            updateUserMetadata(context);
                        }

                        params.put("onesignalPlayerId", id);
                    }
                }
            } else {
                params.put("onesignalPlayerId", onesignalPlayerId);
            }
        }

        // id is reused for each optional profile field; each getter must return non-null, since
        // equals is called on the result.
        id = UserSettings.getUserGender(context);
        if (!id.equals("")) {
            params.put("userGender", id);
        }

        id = UserSettings.getUserBirthYear(context);
        if (!id.equals("")) {
            params.put("userBirthYear", id);
        }

        id = UserSettings.getUserNickname(context);
        if (!id.equals("")) {
            params.put("userNickname", id);
        }

        id = UserSettings.getUserZipCode(context);
        if (!id.equals("")) {
            params.put("userZipCode", id);
        }

        id = SettingsCache.getString(context, "userPrefectureCode", "");
        if (!id.equals("")) {
            params.put("userPrefectureCode", id);
        }

        List<String> pref = UserSettings.getUserPrefectureCodes(context);
        if (pref != null) {
            // The code list is sent as Gson JSON text such as ["JP-13"], and as [] when the list
            // is empty but non-null.
            params.put("userPrefectureCodes", (new Gson()).toJson(pref));
        }

        id = UserSettings.getUserEmail(context);
        if (!id.equals("")) {
            params.put("userEmail", id);
        }

        JSONObject extraMetadata = SettingsCache.getJSONObject(context, "extraUserMetadata", "[]");
        if (TvUtils.hasEntries(extraMetadata)) {
            // putAll runs last, so an extra entry sharing a name with an earlier key, such as
            // userEmail, replaces it.
            params.putAll((Map) TvUtils.toMap(extraMetadata));
        }

    }

    /**
     * Shared factory for the fragment loaders, so they all use one reply handler; apiName names
     * the called function and filter is the vector id or a fixed tag such as freetv_app_search.
     */
    public static FragmentRequestCallback createVectorCallback(Context context, VectorFragment fragment, String filter, String apiName) {
        return new FragmentRequestCallback(context, apiName, filter, fragment, context);
    }

    /**
     * Posts url to the shortenUrl function; reading the reply is left to the caller's callback.
     */
    public static void shortenUrl(Context context, String url, ApiCallback callback) {
        Map<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("url", url);
        postForm(buildBaseUrl(context) + "&funcs=shortenUrl", arrayMap, callback);
    }

}
