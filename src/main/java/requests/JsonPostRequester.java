/*
 * Posts a JSON payload to an endpoint through the shared Volley request queue. The success
 * listener wraps this requester, and the error handler receives the endpoint, the requester, the
 * context and the payload.
 */
package requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Objects;

import org.json.JSONObject;

public final class JsonPostRequester extends BaseRequester {
    
    public final Callback2 listener;

    public final void send(Context context, String endpoint, JSONObject payload) {
        Objects.toString(payload);
        
        // POST method (1), endpoint URL, JSON payload
        JsonObjectRequest request = new JsonObjectRequest(
            1, 
            endpoint, 
            payload,
            new app.draritra.vlive.onboarding.OnboardingListener(this),
            new com.applovin.impl.mediation.debugger.ui.a.h_2(endpoint, this, context, payload)
        );
        
        // send returns once the request is queued; results arrive later on the listener or the
        // error handler passed above.
        RequestQueueProvider.Companion.getInstance(context).addToRequestQueue(request);
    }

    public JsonPostRequester(androidx.privacysandbox.ads.adservices.java.internal.a_2 listener) {
        this.listener = listener;
    }

    public interface Callback2 {
    }
}
