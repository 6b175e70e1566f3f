/*
 * Posts a JSON payload to an endpoint through the shared Volley request queue. The response
 * listener wraps this tracker, and the error handler receives the endpoint, the tracker, the
 * context and the payload.
 */
package requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Objects;

import org.json.JSONObject;

import listeners2.UiCallbackBridge;

public final class JsonPostTracker extends BaseRequester {
    
    public final Callback2 listener;

    public final void send(Context context, String endpoint, JSONObject payload) {
        Objects.toString(payload);
        
        // Method 1 makes this a POST; the response listener is built from this tracker with the
        // argument 5.
        JsonObjectRequest request = new JsonObjectRequest(
            1,
            endpoint,
            payload,
            new androidx.core.view.a_2(this, 5),
            new com.applovin.impl.mediation.debugger.ui.a.g_2(endpoint, this, context, payload)
        );
        
        // Queuing is asynchronous, so send returns before any response or error arrives.
        RequestQueueProvider.Companion.getInstance(context).addToRequestQueue(request);
    }

    public JsonPostTracker(UiCallbackBridge listener) {
        this.listener = listener;
    }

    /**
     * Interface for response callbacks.
     */
    public interface Callback2 {
    }
}
