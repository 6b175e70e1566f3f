/*
 * Shows a web survey in a dialog and lets the survey page write back into the app's local
 * settings. The constructor builds the survey URL by appending app, user and device values as an
 * encoded query string, loads it into the bound WebView, sets close behavior from the survey's
 * "cancelable" flag, and registers JavascriptBridge for page scripts. show() records the survey id
 * in a stored list of recent ids and posts a report for it. The page then calls onReceiveMsg with
 * an action name and a JSON string. Profile keys go through saveUserField, while preferences and
 * custom metadata are merged into stored JSON and written back.
 */
package live.free.tv.dialogs;

import android.content.Context;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import android.net.Uri;
import api.UriSchemeHandler;
import api.ApiClient;
import api.BoundedStringList;
import api.SurveyActionRunnable;
import app.draritra.vlive.ui.RoomActionClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import events.EmbeddedAdEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import live.free.tv.GlobalApplication;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.storage.settings.RecommendationStore;
import app.ui.tasks.ArgRunnable;
import tasks.KeyValueRunnable;
import app.ads.tracking.Analytics;
import app.ads.tracking.AppConstants;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import ui.ChannelOpenTask;
import ui.listeners.DialogFactory;
import ui.listeners.FormDialog;

import org.greenrobot.eventbus.EventBus;

public class InAppSurveyDialog extends FormDialog {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Survey description. The keys read here are "url", "title", "cancelable" and "id", and a
     * missing key reads as an empty string or false.
     */
    public final JSONObject surveyJson;
    /**
     * Where the survey was opened from. It is handed to the cancel listener and to the survey
     * report posted in show().
     */
    public final String source;
    /**
     * These views are filled by ButterKnife.bind in the constructor, so none of them may be
     * touched before that call.
     */
    @BindView(R.id.dialog_webview_header_rl) public View mHeaderView;
    @BindView(R.id.dialog_webview_title_tv) public TextView mTitleTextView;
    @BindView(R.id.dialog_webview_close_iv) public ImageView mCloseImageView;
    @BindView(R.id.dialog_webview_wv) public WebView mWebView;

    public InAppSurveyDialog(Context context, String source, JSONObject surveyJson) {
        super(context, "inAppSurvey");
        this.surveyJson = surveyJson;
        this.source = source;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_in_app_survey, null);
        ButterKnife.bind(this, contentView);
        // A missing "url" gives an empty base, so the result would be only the query string.
        String url = surveyJson.optString("url");
        // ArrayMap iterates in its own key order, not in the order of these puts, so the parameter
        // order in the URL follows the map.
        ArrayMap<String, Object> urlParams = new ArrayMap<>();
        urlParams.put("mobile", 2);
        urlParams.put("appkey", "live.free.tv_jp");
        urlParams.put("appVer", 1136);
        Context dialogContext = this.context;
        urlParams.put("locale", UserSettings.getLocale(dialogContext));
        urlParams.put("firstLaunch", UserSettings.getFirstLaunchTime(dialogContext));
        urlParams.put("sessionCount", UserSettings.getSessionCount(dialogContext));
        urlParams.put("uuid", UserSettings.getUniqueUuid(dialogContext));
        urlParams.put("userMode", UserSettings.isUnlocked(dialogContext) ? "advanced" : "coming");
        urlParams.put("deviceId", TvUtils.getDeviceIdentifier(dialogContext));
        urlParams.put("timezone", TimeZone.getDefault().getID());
        urlParams.put("userNickname", UserSettings.getUserNickname(dialogContext));
        // getUserEmail must not return null here. Only whether an address is stored is sent, as
        // true or false.
        urlParams.put("hadSignEmail", !UserSettings.getUserEmail(dialogContext).isEmpty());
        // Math.floor returns a double, so String.valueOf renders it with a fraction, for example
        // 4821.0.
        urlParams.put("seed", Math.floor(Math.random() * 10000));
        StringBuilder urlBuilder = new StringBuilder(url);
        int i = 0;
        // Each non-null value is stringified, and both key and value are URL-encoded; for example,
        // a timezone of Asia/Tokyo becomes Asia%2FTokyo. The first entry in iteration order is
        // prefixed with "?" and later ones with "&".
        for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
            if (entry.getValue() != null) {
                String key = entry.getKey();
                String value = String.valueOf(entry.getValue());
                try {
                    key = URLEncoder.encode(key, "utf-8");
                    value = URLEncoder.encode(value, "utf-8");
                    urlBuilder.append(i == 0 ? "?" : "&").append(key).append("=").append(value);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            i++;
        }
        DialogFactory.setupWebView(context, this, contentView, urlBuilder.toString());
        setOnCancelListener(new ChannelOpenTask(this, source, context));
        String title = surveyJson.optString("title");
        TvUtils.setTextOrHide(mTitleTextView, title);
        // When not cancelable, there is no close icon and back or outside taps do nothing. The
        // page can still dismiss the dialog through the "closeDialog" bridge action, because
        // cancel() called in code is not blocked by setCancelable(false).
        if (surveyJson.optBoolean("cancelable")) {
            mCloseImageView.setVisibility(View.VISIBLE);
            mCloseImageView.setOnClickListener(new RoomActionClickListener(this, 5));
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else {
            mCloseImageView.setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        // Page scripts reach the bridge as window.AndroidFunction, so the page calls
        // AndroidFunction.onReceiveMsg(action, data).
        mWebView.addJavascriptInterface(new JavascriptBridge(), "AndroidFunction");
    }

    /**
     * Shows the dialog first, then appends this survey's id to the stored "recentInAppSurveyIds"
     * JSON array and reports the id. A stored value that is not valid JSON is replaced by an empty
     * list instead of failing. BoundedStringList decides what it keeps, and this method copies
     * whatever it holds, in order, into a fresh JSONArray for saving.
     */
    @Override
    public final void show() {
        super.show();
        // store visited survey ID into SP.
        Context context = this.context;
        BoundedStringList recentInAppSurveyIds;
        try {
            recentInAppSurveyIds = new BoundedStringList(new JSONArray(GuidePrefs.getPrefs(context).getString("recentInAppSurveyIds", "[]")));
        } catch (JSONException e) {
            e.printStackTrace();
            recentInAppSurveyIds = new BoundedStringList(new JSONArray());
        }
        recentInAppSurveyIds.add(surveyJson.optString("id"));
        JSONArray array = new JSONArray();
        for (int i = 0; i < recentInAppSurveyIds.size(); i++) {
            array.put(recentInAppSurveyIds.get(i));
        }
        // 保存SP
        if (GuidePrefs.editor == null) {
            GuidePrefs.editor = GuidePrefs.getPrefs(context).edit();
        }
        if (GuidePrefs.worker == null) {
            GuidePrefs.startWorkerThread();
        }
        GuidePrefs.worker.post(new KeyValueRunnable(21, "recentInAppSurveyIds", array));
        GuidePrefs.flushEdits();
        // report survey id
        String surveyId = surveyJson.optString("id");
        // The report is posted to the analytics handler instead of running inline. A survey
        // without "id" records and reports an empty string.
        Handler mainHandler = Analytics.getHandler(context);
        mainHandler.post(new SurveyActionRunnable(surveyId, source, context));
    }

    /**
     * Applies one profile field sent by the survey page, checking the value per key. A value that
     * fails its check is dropped without error, and an unknown key does nothing. Called from the
     * addUserMetadata bridge action for keys listed in AppConstants.profileFieldKeys.
     */
    public final void saveUserField(String key, String value) {
        Context context = this.context;
        switch (key) {
            case "userNickname":
                try {
                    // The value is itself JSON. First and last names are joined with the literal
                    // "#FREETV#", so {"firstName":"X","lastName":"Y"} is stored as "X#FREETV#Y",
                    // and a missing name becomes empty.
                    JSONObject jsonObject = new JSONObject(value);
                    String nickname = jsonObject.optString("firstName") + "#FREETV#" + jsonObject.optString("lastName");
                    UserSettings.setUserNickname(context, nickname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "userGender":
                // Only the three listed values are saved. Any other text, including a different
                // case such as "Male", leaves the stored gender unchanged.
                switch (value) {
                    case "male":
                    case "female":
                    case "other":
                        UserSettings.setUserGender(context, value);
                        break;
                }
                break;
            case "userEmail":
                // Any text containing "@" is accepted. After saving, an EmbeddedAdEvent is posted
                // on the default EventBus only when the stored EMS settings are not an empty
                // object.
                if (value.contains("@")) {
                    UserSettings.setUserEmail(context, value);
                    JSONObject emsSettings = UserSettings.getEmsSettings(context);
                    if (!emsSettings.toString().equals("{}")) {
                        EventBus.getDefault().post(new EmbeddedAdEvent());
                    }
                }
                break;
            case "userZipCode":
                // Only the length is checked, so any five characters pass, for example "12345" or
                // "ab-cd", while "1234" is dropped.
                if (value.length() == 5) {
                    UserSettings.setUserZipCode(context, value);
                }
                break;
            case "userPrefectureCode":
                // 可能逗号隔开，也能空格隔开
                List<String> prefectureCodes = new ArrayList<>(Arrays.asList(value.split("[, ]+")));
                for (int i = 0; i < prefectureCodes.size(); i++) {
                    String prefectureCode = prefectureCodes.get(i);
                    if (!prefectureCode.startsWith("JP-")) {
                        prefectureCodes.remove(i);
                        // Steps back after a removal so the item shifted into slot i is checked
                        // too.
                        i--;
                    }
                }
                UserSettings.setUserPrefectureCodes(context, prefectureCodes);
                break;
            case "userBirthYear":
                // Requires a non-empty value of exactly four digits: "1990" is saved, while "199a"
                // and "90" are not.
                boolean onlyDigits = TvUtils.isNotNullOrEmpty(value);
                if (onlyDigits) {
                    for (char ch : value.toCharArray()) {
                        if (!Character.isDigit(ch)) {
                            onlyDigits = false;
                            break;
                        }
                    }
                }
                if (onlyDigits && value.length() == 4) {
                    UserSettings.setUserBirthYear(context, value);
                }
                break;
        }
    }

    /**
     * Receives messages from the survey page. Bridge methods are called on a WebView thread rather
     * than the main thread, which is why link handling is posted to the main thread. Each case
     * parses data itself, and a malformed payload is only logged.
     */
    public final class JavascriptBridge {

        @JavascriptInterface
        public void onReceiveMsg(String action, String data) {
            final Context context = InAppSurveyDialog.this.context;
            switch (action) {
                // Calls cancel() rather than dismiss(), so the cancel listener set in the
                // constructor also runs when the page closes the dialog.
                case "closeDialog":
                    InAppSurveyDialog.this.cancel();
                    break;
                // data is a JSON array of objects. Each one is merged into the stored extra
                // recommendations unless an entry with the same type:value key is already there;
                // for example, {"type":"genre","value":"news"} gives genre:news. Entries that are
                // not objects or lack "type" are skipped.
                case "addPreferences":
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        // 当前的extras
                        JSONArray extraRecommendations = RecommendationStore.getExtras(context);
                        boolean recommendationListChanged = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.optJSONObject(i);
                            if (item == null) continue;
                            String key = item.optString("type") + ":" + item.optString("value");
                            // 去重： type:value
                            // 检查是否已经存在
                            boolean exist = false;
                            for (int j = 0; j < extraRecommendations.length(); j++) {
                                JSONObject jo = extraRecommendations.optJSONObject(j);
                                if (!TvUtils.isNotEmptyObject(jo)) continue;
                                String k = jo.optString("type") + ":" + jo.optString("value");
                                if (key.equals(k)) {
                                    exist = true;
                                    break;
                                }
                            }
                            // Accepted items are appended to the same array the inner loop scans,
                            // so a repeat within one payload is also caught.
                            if (!exist && item.has("type")) {
                                extraRecommendations.put(item);
                                recommendationListChanged = true;
                            }
                        }
                        // Writes back on the local-data thread only when something was added.
                        if (recommendationListChanged) {
                            LocalDataCache.runOnLocalThread(new ArgRunnable(15, context, extraRecommendations));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // data is a JSON array of id strings. Every stored extra whose non-empty "id"
                // equals one of them is removed, and j steps back after each removal so the
                // shifted entry is not skipped. The list is written back even when nothing
                // matched.
                case "removePreferences":
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        // 当前的extras
                        JSONArray extraRecommendations = RecommendationStore.getExtras(context);
                        ArrayList<JSONObject> extraList = TvUtils.jsonArrayToList(extraRecommendations);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String id = jsonArray.optString(i);
                            for (int j = 0; j < extraList.size(); j++) {
                                JSONObject item = extraList.get(j);
                                String itemId = item.optString("id");
                                if (TvUtils.isNotNullOrEmpty(itemId) && itemId.equals(id)) {
                                    extraList.remove(j);
                                    j--;
                                }
                            }
                        }
                        JSONArray result = TvUtils.listToJsonArray(extraList);
                        LocalDataCache.runOnLocalThread(new ArgRunnable(15, context, result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // data is a JSON array of objects with "key" and "value". Keys listed in
                // AppConstants.profileFieldKeys are checked by saveUserField. Any other key is
                // stored in the "extraUserMetadata" object, and a feedback event is posted only
                // when the value differs from the stored one, with an absent key counting as "".
                // The whole object is then saved and uploaded once.
                case "addUserMetadata":
                    try {
                        JSONArray array = new JSONArray(data);
                        List<String> profileFieldNames = Arrays.asList(AppConstants.profileFieldKeys);
                        // 修改本地字段 并上传
                        JSONObject local = SettingsCache.getJsonObject(context, "extraUserMetadata", "[]");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            if (!TvUtils.isNotEmptyObject(item)) continue;
                            if (!item.has("key") || !item.has("value")) continue;
                            String key = item.optString("key");
                            String value = item.optString("value");
                            if (profileFieldNames.contains(key)) {
                                // profile 字段
                                saveUserField(key, value);
                            } else {
                                // 自定义普通字段
                                String oldValue = local.optString(key);
                                if (!oldValue.equals(value)) {
                                    Analytics.postFeedbackEvent(context, key, oldValue, value);
                                }
                                local.put(key, value);
                            }
                        }
                        SettingsCache.putJsonObject(context, "extraUserMetadata", "[]", local);
                        ApiClient.updateUserMetadata(context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // data is a JSON array of keys. Each key present locally gets a feedback event
                // with new value "" and is removed. The object is saved and uploaded even when no
                // key matched.
                case "removeUserMetadata":
                    try {
                        JSONArray array = new JSONArray(data);
                        // 修改本地字段 并上传
                        JSONObject local = SettingsCache.getJsonObject(context, "extraUserMetadata", "[]");
                        for (int i = 0; i < array.length(); i++) {
                            String key = array.optString(i);
                            if (local.has(key)) {
                                String oldValue = local.optString(key);
                                Analytics.postFeedbackEvent(context, key, oldValue, "");
                                local.remove(key);
                            }
                        }
                        SettingsCache.putJsonObject(context, "extraUserMetadata", "[]", local);
                        ApiClient.updateUserMetadata(context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // data is a JSON array of objects with "pathname" and "parameters". Each non-empty
                // object becomes one Analytics.postMappedEvent call, made on the bridge thread.
                case "sendKibanaLog":
                    try {
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            if (!TvUtils.isNotEmptyObject(item)) continue;
                            Analytics.postMappedEvent(InAppSurveyDialog.this.context, item.optString("pathname"), TvUtils.toArrayMap(item.optJSONObject("parameters")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "handleScheme":
                    // openUrls is static and takes the dialog as an argument, so the lambda only
                    // captures the dialog reference and the data.
                    GlobalApplication.postToMainThread(() -> openUrls(InAppSurveyDialog.this, data));
                    break;
                // Unknown action names are ignored.
                default:
                    break;
            }
        }
    }

    // data is a JSON array of links; each non-empty one is opened. Text that is not a JSON array
    // opens nothing.
    public static void openUrls(InAppSurveyDialog dialog, String data) {
        try {
            JSONArray urls = new JSONArray(data);
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i);
                if (TvUtils.isNotNullOrEmpty(url)) {
                    UriSchemeHandler.handleUri(dialog.context, Uri.parse(url));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
