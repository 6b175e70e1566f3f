/*
 * Takes the getExternalLinkHosts.items array from an API reply and stores it in user settings
 * under "externalLinkHostList", with "[]" passed alongside it. A missing key or malformed body
 * raises JSONException, which is printed, and the store call is then never reached.
 */
package api;

import android.content.Context;

import java.util.HashMap;

import live.free.tv.InitActivity;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public final class ExternalLinkHostsCallback extends ApiCallback {

    public final Context context;

    /**
     * Both parameters are InitActivity instances. One goes to the base callback, and the other is
     * kept as the context for the settings write.
     */
    public ExternalLinkHostsCallback(InitActivity activity, InitActivity context) {
        super(activity);
        this.context = context;
    }

    @Override
    public final void onSuccess(String responseData, Response response) {
        try {
            JSONObject resp = new JSONObject(responseData);
            JSONObject hostObj = resp.getJSONObject("getExternalLinkHosts");
            Context context = this.context;
            JSONArray items = hostObj.getJSONArray("items");
            HashMap<String, Double> values = UserSettings.doubleCache;
            UserSettings.putJsonArray(context, "externalLinkHostList", "[]", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
