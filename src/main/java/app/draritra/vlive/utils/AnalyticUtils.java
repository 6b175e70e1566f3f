package app.draritra.vlive.utils;

import android.content.Context;
import android.provider.Settings;

import app.draritra.vlive.DraritraSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Live-room events go to the host's analysis listener; without one they are dropped.
 */
public class AnalyticUtils {
    public static void log(Context context, String event, Map<String, Object> params) {
        DraritraSDK.AnalysisListener listener = DraritraSDK.getInstance().getAnalysisListener();
        if (listener != null) {
            listener.sendLog(context, event, params != null ? params : new HashMap<>());
        }
    }

    public static Map<String, Object> getOnboardingImpressionParams(String pageType) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageType);
        return params;
    }

    // e.g. ("avatar", url) logs which profile field changed and its new value
    public static Map<String, Object> getUpdateMetadataParams(String field, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("field", field);
        params.put("value", value);
        return params;
    }

    /**
     * The device id the live-room login is bound to; empty when the system has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
