/*
 * Reads and writes the user's profile and app settings through SettingsCache, adding defaults,
 * validation and side effects. Several getters create and save a value on first read: first launch
 * time, unique id and nickname. Profile setters compare the new value with the stored one. Only on
 * a change do they post a feedback event with the old and new values, call
 * ApiClient.updateUserMetadata, and in some cases set AppFlags.userProfileChanged, post an
 * EventBus event or queue a push TopicSubscriber. The lower section forwards generic get/put calls
 * and alias names to SettingsCache or to methods above.
 */
package app.ads.tracking;

import static app.ads.tracking.Analytics.getHandler;
import static app.ads.tracking.Analytics.postFeedbackEvent;
import static app.ads.tracking.SettingsCache.getBoolean3;
import static app.ads.tracking.SettingsCache.getInt2;
import static app.ads.tracking.SettingsCache.getJsonObject;
import static app.ads.tracking.SettingsCache.getLong3;
import static app.ads.tracking.SettingsCache.getString2;
import static app.ads.tracking.SettingsCache.putBoolean;
import static app.ads.tracking.SettingsCache.putInt;
import static app.ads.tracking.SettingsCache.putJsonObject;
import static app.ads.tracking.SettingsCache.putLong;
import static app.ads.tracking.SettingsCache.putString;
import static app.ads.tracking.SettingsCache.save;

import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import api.ApiClient;
import app.tasks2.AppFlags;
import app.theme2.ThemeRegistry;
import org.greenrobot.eventbus.EventBus;
import events.NicknameChangedEvent;
import events.PrefectureChangedEvent;
import events.ZipCodeChangedEvent;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import push.PushUtils;
import push.TopicSubscriber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserSettings {

    public static final HashMap<String,Double> doubleCache = new HashMap<>();
    // The same map under the names some callers use
    public static final HashMap<String, Double> doubleValues = doubleCache;
    public static final HashMap<String, Double> numberCache = doubleCache;
    public static JSONObject emptyJson = new JSONObject();
    /**
     * isSessionAtThreshold compares the session count with this value; it starts at 0 and is
     * public and mutable.
     */
    public static int sessionThreshold = 0;
    public static final Boolean notificationDefault = true;
    /**
     * Accepted channel country codes in order. getRegionMode returns an index into this array, so
     * reordering it changes every region mode.
     */
    public static final String[] countryCodes = {
            "us",
            "es_us",
            "jp",
            "tw",
            "cn",
            "gb",
            "th",
            "test"
    };


    public static int getAccumulatedPlayedMinute(Context context) {
        return getInt2(0, context, "accumulatedPlayedMinute");
    }

    /**
     * Reads "channelcountry" (default "us") and returns it only if it appears in countryCodes; any
     * other stored value yields "us" without rewriting the store. Example: stored "fr" matches
     * nothing, and on the last pass (index 7, "test") the value is swapped to "us", after which
     * the loop ends.
     */
    public static String getChannelCountry(Context context) {
        String savedChannelCountry = getString2(context, "channelcountry", "us");
        for (int i = 0; i < countryCodes.length; i++) {
            if (savedChannelCountry.equals(countryCodes[i])) {
                return savedChannelCountry;
            }
            if (i == countryCodes.length - 1)
                savedChannelCountry = "us";
        }
        return savedChannelCountry;
    }

    /**
     * The JSON settings getters pass "{}" as the fallback text for a missing key.
     */
    public static JSONObject getEmsSettings(Context context) {
        return getJsonObject(context, "emsSettings", "{}");
    }

    /**
     * A stored -1 or a missing key both mean unset. The current time in whole seconds since the
     * epoch is then saved and returned, so later calls return that same value.
     */
    public static long getFirstLaunchTime(Context context){
        long v = getLong3(-1L, "firstlaunchtime", context);
        if (v == -1L) {
            v = System.currentTimeMillis() / 1000;
            putLong(v, "firstlaunchtime", context);
        }
        return v;
    }

    public static String getGroupId(Context context) {
        return getString2(context, "groupId", "0");
    }

    public static boolean hasEditedNickname(Context context) {
        return getBoolean3(context, "hasEditedNickname", false);
    }

    public static boolean isLocalReminderEnabled(Context context) {
        return getBoolean3(context, "localReminderEnable", false);
    }

    public static String getLocale(Context context) {
        return getString2(context, "locale", "en-us");
    }

    public static String getLoginMBId(Context context) {
        return getString2(context, "loginMBId", "");
    }

    public static JSONObject getLoginSettings(Context context) {
        return getJsonObject(context, "loginSettings", "{}");
    }

    public static int getOpenTimeCount(Context context) {
        return getInt2(0, context, "opentimecount");
    }

    public static JSONObject getPointsInfo(Context context) {
        return getJsonObject(context, "pointsInfo", "{}");
    }

    public static JSONObject getRewardCampaignSettings(Context context) {
        return getJsonObject(context, "rewardCampaignSettings", "{}");
    }

    /**
     * Requires "screenMirrorEnable". Devices whose Build.MANUFACTURER is exactly "samsung" are
     * then always off. Others follow "deviceNoNativeCast", which defaults to true.
     */
    public static boolean isScreenMirrorEnabled(Context context) {
        return getBoolean3(context, "screenMirrorEnable", false) &&
                (Build.MANUFACTURER.equals("samsung") ? false : getBoolean3(context, "deviceNoNativeCast", true));
    }

    public static int getSessionCount(Context context) {
        return getInt2(0, context, "sessionCount");
    }

    /**
     * Returns the index of the stored theme name (default "Dark") among ThemeRegistry's names, or
     * 1 when the name is not found.
     */
    public static int getThemeIndex(Context context) {
        String themeName = getString2(context, "themeNameId","Dark");
        String[] themeNames = ThemeRegistry.getInstance().getThemeNames();
        for (int i = 0; i < themeNames.length; i++) {
            if (themeNames[i].equals(themeName)) return i;
        }
        return 1;
    }

    /**
     * An empty stored id is replaced by a new TvUtils.generateUniqueId value and saved, so every
     * later call returns the same id.
     */
    public static String getUniqueUuid(Context context){
        String val = getString2(context, "uniqueuuid", "");
        if (val.equals("")) {
            val = TvUtils.generateUniqueId();
            putString(context, "uniqueuuid", val);
        }
        return val;
    }

    public static boolean isUnlocked(Context context){
        return getBoolean3(context, "unlock", false);
    }

    public static String getUserBirthYear(Context context) {
        return getString2(context, "userBirthYear", "");
    }

    public static String getUserEmail(Context context) {
        return getString2(context, "userEmail", "");
    }

    public static String getUserGender(Context context) {
        return getString2(context, "userGender", "");
    }

    /**
     * Stored names may contain "#FREETV#", which is shown as a space and then trimmed:
     * "Ann#FREETV#Lee" reads "Ann Lee", while the stored form stays unchanged. With no stored
     * name, one is built from the unique id and saved: "jpUser" plus the id's first 6 and last 4
     * characters in upper case. For example, id "abc123...wxyz" gives "jpUserABC123WXYZ". The id
     * must be at least 6 characters long for these substrings.
     */
    public static String getUserNickname(Context context){
        String nickname = getString2(context,"userNickname", "");
        if (nickname.contains("#FREETV#")) {
            nickname = nickname.replace("#FREETV#", " ").trim();
        } else if (!TvUtils.isNotNullOrEmpty(nickname)) {
            String id = UserSettings.getUniqueUuid(context);
            nickname = "jpUser" + (
                            (id.substring(0, 6) + id.substring(id.length()-4))
                    ).toUpperCase();
            putString(context, "userNickname", nickname);
        }
        return nickname;
    }

    /**
     * The codes are stored as a Gson JSON string array. An empty string means none are set and
     * gives null, not an empty list. The list returned by Arrays.asList is fixed-size.
     */
    public static List<String> getUserPrefectureCodes(Context context) {
        String codes = getString2(context, "userPrefectureCodes","");
        if (!codes.isEmpty()) {
            return Arrays.asList(new Gson().fromJson(codes, String[].class));
        } else {
            return null;
        }
    }

    public static String getUserZipCode(Context context){
        return getString2(context,"userZipCode", "");
    }

    public static JSONObject getVirtualCurrencySettings(Context context) {
        return getJsonObject(context, "virtualCurrencySettings", "{}");
    }

    /**
     * True only when the count equals sessionThreshold exactly, not once it has passed it.
     */
    public static boolean isSessionAtThreshold(Context context) {
        return getSessionCount(context) == sessionThreshold;
    }

    /**
     * country must be non-null, and any code not in countryCodes is stored as "us". The previous
     * value is read through getChannelCountry, so a stored unknown code counts as "us": switching
     * from it to "us" sends no feedback or metadata update.
     */
    public static void setChannelCountry(Context context, String country){
        String savedChannelCountry = "";
        for (int i = 0; i < countryCodes.length; i++) {
            if (country.equals(countryCodes[i])) {
                savedChannelCountry = country;
                break;
            }

            if (i == countryCodes.length - 1) {
                savedChannelCountry = "us";
                break;
            }
        }
        country = savedChannelCountry;

        String prevCountryCode = getChannelCountry(context);
        putString(context, "channelcountry", country);
        if (!country.equals(prevCountryCode)) {
            postFeedbackEvent(context, "country", prevCountryCode, country);
            ApiClient.updateUserMetadata(context);
        }
    }

    public static void setUserViewing(Context context, boolean userViewing) {
        putBoolean(context, "isUserViewingContent", userViewing);
    }

    public static void setLastAdReturn(long l2, Context context) {
        putLong(l2, "lastReturnFromAdTimestamp", context);
    }

    /**
     * The only setter here that calls SettingsCache.save, with true, right after putString.
     */
    public static void setLoginLastPage(Context context, String page) {
        putString(context, "loginLastPage", page);
        save(context, true);
    }

    public static void setLoginMBId(Context context, String mBid) {
        putString(context, "loginMBId", mBid);
    }

    /**
     * flag must be non-null, since it is unboxed for putBoolean and for the comparison with the
     * previous primitive value.
     */
    public static void setNotificationEnabled(FragmentActivity context, Boolean flag){
        boolean prevValue = getNotificationEnable(context);
        putBoolean(context, "notificationEnable", flag);
        if (flag != prevValue) {
            postFeedbackEvent(context, "notificationEnabled"
                    , prevValue ? "1" : "0"
                    , flag ? "1":"0");
            ApiClient.updateUserMetadata(context);
        }
    }

    public static void setPostCommentToSocialApp(int n, Context context) {
        putInt(n, context, "postCommentToSocialApp");
    }

    /**
     * The campaign settings are saved as given. When they have "enable" true, the virtual currency
     * settings are overwritten with just {"enable": false}. Turning the campaign off later does
     * not restore the earlier virtual currency settings.
     */
    public static void setRewardCampaignSettings(Context context, JSONObject rewardCampaignSettings2) {
        putJsonObject(context, "rewardCampaignSettings", "{}", rewardCampaignSettings2);
        if (rewardCampaignSettings2.optBoolean("enable")) {
            JSONObject virtualCurrencySettings = new JSONObject();
            try {
                virtualCurrencySettings.put("enable", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            putJsonObject(context, "virtualCurrencySettings", "{}", virtualCurrencySettings);
        }
    }

    /**
     * Reported in feedback under the name "vip" as "1"/"0", the same name UserEventTask uses for
     * this flag in userMetadata.
     */
    public static void setUnlocked(Context context, boolean flag){
        boolean prevVal = isUnlocked(context);
        putBoolean(context, "unlock", flag);
        if (flag != prevVal) {
            postFeedbackEvent(context, "vip"
                    , prevVal ? "1" : "0"
                    , flag ? "1":"0");
            ApiClient.updateUserMetadata(context);
        }
    }

    /**
     * Each onboarding age-range label is turned into a year by subtracting a fixed offset from the
     * current year: 12, 30, 40, 50, 60 or 85 in label order. Example: in year Y the 25–34 label is
     * stored as Y-30. Any other text, such as a plain year, is stored unchanged.
     */
    public static void setUserBirthYear(Context context, String birthYear) {
        String prevValue = getUserBirthYear(context);
        // Holds the current calendar year from the default calendar.
        int age = Calendar.getInstance().get(Calendar.YEAR);

        if (birthYear.equals(context.getString(R.string.onboarding_user_info_age_0_24))) {
            birthYear = String.valueOf(age-12);
        } else if (birthYear.equals(context.getString(R.string.onboarding_user_info_age_25_34))) {
            birthYear = String.valueOf(age-30);
        } else if (birthYear.equals(context.getString(R.string.onboarding_user_info_age_35_44))) {
            birthYear = String.valueOf(age-40);
        } else if (birthYear.equals(context.getString(R.string.onboarding_user_info_age_45_54))) {
            birthYear = String.valueOf(age-50);
        } else if (birthYear.equals(context.getString(R.string.onboarding_user_info_age_55_64))) {
            birthYear = String.valueOf(age-60);
        } else if (birthYear.equals(context.getString(R.string.onboarding_user_info_age_65))) {
            birthYear = String.valueOf(age-85);
        }


        putString(context,"userBirthYear", birthYear);
        if (!birthYear.equals(prevValue)) {
            postFeedbackEvent(context, "userBirthYear", prevValue, birthYear);
            ApiClient.updateUserMetadata(context);

            // Birth year, gender, prefecture and zip code changes set this flag; email, nickname,
            // country, notification and unlock changes in this class do not.
            AppFlags.userProfileChanged = true;
        }
    }

    public static void setUserEmail(Context context, String userEmail) {
        String prevEmail = getUserEmail(context);
        putString(context,"userEmail", userEmail);
        if (!userEmail.equals(prevEmail)) {
            postFeedbackEvent(context, "userEmail", prevEmail, userEmail);
            ApiClient.updateUserMetadata(context);
        }
    }

    /**
     * The internal values "female", "male" and "other" pass as they are. Localized onboarding
     * labels are mapped to them, and any other text becomes "", which still counts as a change if
     * a gender was stored.
     */
    public static void setUserGender(Context context, String userGender){
        String prevGender = getUserGender(context);
        if (!(userGender.equals("female") || userGender.equals("male") || userGender.equals("other"))) {
            if (userGender.equals(context.getString(R.string.onboarding_user_info_gender_male))) {
                userGender = "male";
            } else if (userGender.equals(context.getString(R.string.onboarding_user_info_gender_female))) {
                userGender = "female";
            } else if (userGender.equals(context.getString(R.string.onboarding_user_info_gender_other))) {
                userGender = "other";
            } else {
                userGender = "";
            }
        }
        putString(context,"userGender", userGender);
        if (!userGender.equals(prevGender)) {
            postFeedbackEvent(context, "userGender", prevGender, userGender);
            ApiClient.updateUserMetadata(context);
            AppFlags.userProfileChanged = true;
        }
    }

    /**
     * Only the "country_code_region_code" key is compared, so changes to other fields post
     * nothing. A null argument is stored as {} and gives the key "_", the same key as an object
     * with neither field. When the key differs, a type 1 UserEventTask is posted to the Analytics
     * handler.
     */
    public static void setGeolocation(Context context, JSONObject geolocation2){
        JSONObject oldGeolocation = getJsonObject(context, "geolocation", "");
        if (geolocation2 == null) {
            geolocation2 = new JSONObject();
        }
        // Written before the comparison, so the new value is stored even when the key is
        // unchanged.
        putString(context, "geolocation", geolocation2.toString());
        String newKey = geolocation2.optString("country_code") + "_" + geolocation2.optString("region_code");
        String oldKey = oldGeolocation.optString("country_code") + "_" + oldGeolocation.optString("region_code");

        if (!newKey.equals(oldKey)) {
            getHandler(context).post(new UserEventTask(context,1));
        }
    }

    /**
     * The raw text, marker included, is stored. The change test compares the display form with
     * getUserNickname, which may itself generate and save a default name first; the putString
     * below then overwrites it. On a change, the name is marked as edited, feedback and metadata
     * are sent, a toast shows the new name and a NicknameChangedEvent is posted.
     */
    public static void setUserNickname(Context context, String userNickname) {
        String formattedNickname = userNickname.replace("#FREETV#", " ").trim();
        String prevNickname = getUserNickname(context);

        putString(context, "userNickname", userNickname);

        if (!formattedNickname.equals(prevNickname)) {
            putBoolean(context, "hasEditedNickname", true);

            postFeedbackEvent(context, "userNickname", prevNickname, formattedNickname);
            ApiClient.updateUserMetadata(context);

            TvUtils.showToast(0, String.format(context.getString(R.string.change_nickname_success), formattedNickname));
            EventBus.getDefault().post(new NicknameChangedEvent(formattedNickname));
        }
    }

    /**
     * prefectureCodes must be non-null, since equals is called on it. A missing previous list
     * counts as empty, so a first empty list is not a change. List.equals is order-sensitive, so
     * ["13","14"] replacing ["14","13"] counts as a change. On a change, a TopicSubscriber is
     * posted to PushUtils' worker and a PrefectureChangedEvent is sent.
     */
    public static void setUserPrefectureCodes(Context context, List<String> prefectureCodes) {
        List<String> prevPrefectureCodes = getUserPrefectureCodes(context);
        Gson gson = new Gson();
        String json = gson.toJson(prefectureCodes);
        // Stored before the comparison, so the new list is saved even when nothing else happens.
        putString(context, "userPrefectureCodes", json);

        if(prevPrefectureCodes == null) {
            prevPrefectureCodes = new ArrayList<String>();
        }

        if (!prefectureCodes.equals(prevPrefectureCodes)) {
            postFeedbackEvent(context, "userPrefectureCodes", prevPrefectureCodes.toString(), prefectureCodes.toString());
            ApiClient.updateUserMetadata(context);

            PushUtils pushUtils = PushUtils.getInstance();
            PushUtils.postToWorker(new TopicSubscriber(pushUtils, context, null, null));
            EventBus.getDefault().post(new PrefectureChangedEvent(prefectureCodes));
            AppFlags.userProfileChanged = true;
        }
    }

    /**
     * Same change handling as setUserPrefectureCodes: feedback, metadata update, a TopicSubscriber
     * on the push worker, a ZipCodeChangedEvent and the profile flag.
     */
    public static void setUserZipCode(Context context, String zipCode){
        String prevZipCode = getUserZipCode(context);
        putString(context,"userZipCode", zipCode);

        if (!zipCode.equals(prevZipCode)) {
            postFeedbackEvent(context, "userZipCode", prevZipCode, zipCode);
            ApiClient.updateUserMetadata(context);

            PushUtils pushUtils = PushUtils.getInstance();
            PushUtils.postToWorker(new TopicSubscriber(pushUtils, context, null, null));
            EventBus.getDefault().post(new ZipCodeChangedEvent(zipCode));
            AppFlags.userProfileChanged = true;
        }
    }

    /**
     * Defaults to true when never set; notificationDefault is unboxed for getBoolean3.
     */
    public static Boolean getNotificationEnable(Context context){
        return getBoolean3(context,"notificationEnable",notificationDefault);
    }

    public static String getEmail(Context context) {
        return getUserEmail(context);
    }

    public static void setEmail(Context context, String email) {
        setUserEmail(context, email);
    }

    public static String getLoginId(Context context) {
        return getLoginMBId(context);
    }

    public static void setLoginId(Context context, String loginId) {
        setLoginMBId(context, loginId);
    }

    /**
     * Clears or sets the page the login flow resumes at; logout passes "".
     */
    public static void setUserToken(Context context, String page) {
        setLoginLastPage(context, page);
    }

    public static String getNickname(Context context) {
        return getUserNickname(context);
    }

    /**
     * The id comments and histories carry for this user.
     */
    public static String getUserId(Context context) {
        // Creates and saves the id on first use, through getUniqueUuid.
        return getUniqueUuid(context);
    }

    public static String getCountry(Context context) {
        return getChannelCountry(context);
    }

    public static List<String> getPrefectures(Context context) {
        return getUserPrefectureCodes(context);
    }

    public static int getLaunchCount(Context context) {
        return getOpenTimeCount(context);
    }

    public static boolean isCastEnabled(Context context) {
        return isScreenMirrorEnabled(context);
    }

    // The daily check-in settings are part of the reward campaign settings
    public static JSONObject getCampaignConfig(Context context) {
        return getRewardCampaignSettings(context);
    }

    public static JSONObject getLoginConfig(Context context) {
        return getLoginSettings(context);
    }

    // The embedded email boxes are configured per screen in the EMS settings
    public static JSONObject getEmbeddedEmailSettings(Context context) {
        return getEmsSettings(context);
    }

    /*
     * Plain accessors of the settings cache, for callers that use them through this class.
     */
    public static boolean getBoolean3(Context context, String key, boolean defValue) {
        // Unqualified calls in this class to getBoolean3, getLong3, getJsonObject and the put
        // methods reach these forwarders rather than the static imports, because member methods
        // shadow them; the result is the same.
        return SettingsCache.getBoolean3(context, key, defValue);
    }

    public static int getInt(int defValue, Context context, String key) {
        return SettingsCache.getInt2(defValue, context, key);
    }

    public static long getLong3(long defValue, String key, Context context) {
        return SettingsCache.getLong3(defValue, key, context);
    }

    public static String getString(Context context, String key, String fallback) {
        return SettingsCache.getString2(context, key, fallback);
    }

    public static JSONArray getJsonArray(Context context, String key, String fallback) {
        return SettingsCache.getJsonArray(context, key, fallback);
    }

    public static JSONObject getJsonObject(Context context, String key, String fallback) {
        return SettingsCache.getJsonObject(context, key, fallback);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SettingsCache.putBoolean(context, key, value);
    }

    public static void putInt(int value, Context context, String key) {
        SettingsCache.putInt(value, context, key);
    }

    public static void putLong(long value, String key, Context context) {
        SettingsCache.putLong(value, key, context);
    }

    public static void putString(Context context, String key, String value) {
        SettingsCache.putString(context, key, value);
    }

    public static void putJsonArray(Context context, String key, String defaultJson, JSONArray value) {
        SettingsCache.putJsonArray(context, key, defaultJson, value);
    }

    public static void putJsonObject(Context context, String key, String defaultJson, JSONObject value) {
        SettingsCache.putJsonObject(context, key, defaultJson, value);
    }

    /**
     * The channel country's index in countryCodes. Mode 2 is "jp", whose vectors are asked for
     * with the user's prefecture.
     */
    public static int getRegionMode(Context context) {
        // getChannelCountry only returns codes from countryCodes, so the result is 0 to 7, never
        // -1; "us" and any unknown stored code both give 0.
        return Arrays.asList(countryCodes).indexOf(getChannelCountry(context));
    }
}
