/*
 * Keeps process-wide caches of JSON settings loaded from app files. Each getter fills its cache
 * only while it is empty. Most caches start as empty objects, so a file that holds "{}" is read
 * again on every call; the action bar cache uses null for "not loaded". The fields are public,
 * static and mutable, so any code can replace a cached object.
 */
package app.ads.tracking;

import static live.free.tv.utils.TvUtils.getDeviceInfo;
import static live.free.tv.utils.TvUtils.readFileText;
import static live.free.tv.utils.TvUtils.writeFileText;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsCache2 {
    public static final String actionBarFileName = "freetv_action_bar_settings.json";

    /**
     * Once set, even to an empty object, the action bar file is never read again.
     */
    public static JSONObject actionBarSettings = null;
    public static final String onboardingFileName = "freetv_onboarding_settings.json";
    public static JSONObject onboardingSettings = new JSONObject();
    public static final String newsMediaFileName = "freetv_news_media_settings.json";
    public static JSONObject deviceDimensions = new JSONObject();
    public static final String deviceDimensionsFileName = "freetv_device_dimensions.json";
    public static final String videoOverrideFileName = "freetv_video_override_settings.json";
    public static final String externalInfoFileName = "freetv_external_info_settings.json";
    public static JSONObject externalInfoSettings = new JSONObject();
    public static JSONObject tabSettings = new JSONObject();
    public static final String tabPageTimestampFileName = "freetv_tabpage_timestamp.json";
    /**
     * Last-seen time in seconds per section, kept in the tab page timestamp file.
     */
    public static final String sectionSeenKey = tabPageTimestampFileName;

    public static JSONObject getActionBarSettings(Context context) {
        try {
            if (actionBarSettings == null) {
                // An empty file gives an empty, cached object. A parse failure returns a new empty
                // object without caching it, so the next call tries the file again.
                if (readFileText(context, actionBarFileName).isEmpty()) actionBarSettings = new JSONObject();
                else actionBarSettings = new JSONObject(readFileText(context, actionBarFileName));
            }
            return actionBarSettings;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Tries the stored file first. org.json rejects an empty string, so a missing file prints the
     * exception and leaves the cache empty. Then, only for an Activity context, it measures the
     * device with getDeviceInfo and saves the result. Other contexts get the empty object and
     * retry on later calls.
     */
    public static JSONObject getDeviceDimensions(Context context) {
        try {
            if (deviceDimensions.length() == 0)
                deviceDimensions = new JSONObject(readFileText(context, deviceDimensionsFileName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (deviceDimensions.length() == 0 && context instanceof Activity) {
            deviceDimensions = getDeviceInfo(context);
            writeFileText(context, deviceDimensionsFileName, deviceDimensions.toString());
        }
        return deviceDimensions;
    }

    public static JSONObject getExternalInfoSettings(Context context) {
        try {
            // On a parse failure the empty cache is kept, so the next call reads the file again.
            if (externalInfoSettings.length() == 0)
                externalInfoSettings = new JSONObject(readFileText(context, externalInfoFileName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return externalInfoSettings;
    }

    public static JSONObject getTabSettings(Context context) {
        // The file is parsed only while the cache is empty, so a parse failure always finds an
        // empty object.
        try {
            if (tabSettings.length() == 0)
                tabSettings = new JSONObject(readFileText(context, "freetv_tab_settings.json"));
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // default tab order
                JSONArray tabs = new JSONArray();
                tabs.put("channels");
                tabs.put("dramas");
                tabs.put("search");
                tabs.put("personal");
                // After this put the cache holds one key, so later calls skip the file and keep
                // this default order of channels, dramas, search, personal for the rest of the
                // process.
                tabSettings.put("order", tabs);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return tabSettings;
    }
}
