package app.prefs;

import android.app.Activity;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.info.AcpsManager;
import app.info.AcpsResult;
import requests.RequestQueueProvider;

/**
 * Fetches the in-app ad (IAA) that matches the given targeting and holds the last one fetched.
 */
public final class ConfigHelper {

    // The last fetched in-app ad; null until one is fetched or when the last fetch matched none.
    public static JSONObject cachedConfig;

    /**
     * POSTs params (may be null) with the device uuid and app id to the in-app ad endpoint; the
     * reply goes to handleResponse, a failed request to client.onResult(null).
     */
    public static void fetchConfig(Activity activity, AcpsManager.BaseWebViewClient client, JSONObject params) {
        JSONObject body = new JSONObject();
        try {
            // Copied, so the caller's object is not changed.
            if (params != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    body.put(key, params.opt(key));
                }
            }
            body.put("uuid", AcpsManager.getUuid(activity));
            body.put("appId", activity.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(
                1,
                api.HostSetting.rewrite(AcpsManager.IAA_ENDPOINT),
                body,
                response -> handleResponse(activity, client, response),
                error -> {
                    error.printStackTrace();
                    if (client != null) {
                        client.onResult(null);
                    }
                });
        RequestQueueProvider.Companion.getInstance(activity).addToRequestQueue(request);
    }

    /**
     * Holds the fetched ad and hands it to client. An empty reply means no ad matched: the held
     * one is dropped and client gets null. A finished activity gets no callback.
     */
    public static void handleResponse(Activity activity, AcpsManager.BaseWebViewClient client, JSONObject obj) {
        AcpsResult result = null;
        if (obj != null && obj.length() > 0) {
            cachedConfig = obj;
            result = new AcpsResult(obj);
        } else {
            cachedConfig = null;
        }
        if (client != null && !activity.isFinishing()) {
            client.onResult(result);
        }
    }
}
