package requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Error side of JsonRequestSender.send. The failed request is not retried; the failure is only logged
 * with its url.
 */
public final class JsonRequestErrorHandler implements Response.ErrorListener {
    public final String url;

    public JsonRequestErrorHandler(String url, JsonRequestSender requester, Context context, JSONObject payload) {
        this.url = url;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        android.util.Log.w("JsonRequestSender", "request failed: " + url, error);
    }
}
