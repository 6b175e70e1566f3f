package requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Error side of JsonPostNotifier.send. The failed request is not retried; the failure is only logged
 * with its url.
 */
public final class JsonPostErrorHandler implements Response.ErrorListener {
    public final String url;

    public JsonPostErrorHandler(String url, JsonPostNotifier requester, Context context, JSONObject payload) {
        this.url = url;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        android.util.Log.w("JsonPostNotifier", "request failed: " + url, error);
    }
}
