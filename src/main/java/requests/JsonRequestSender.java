/*
 * Sends a JSON payload to an endpoint as a CustomJsonRequest on the shared Volley queue. The error
 * handler receives the endpoint, this sender, the context and the payload.
 */
package requests;

import android.content.Context;

import com.applovin.exoplayer2.d.w;

import java.util.Objects;

import org.json.JSONObject;

public final class JsonRequestSender extends BaseRequester {
    
    public final void send(Context context, String endpoint, JSONObject payload) {
        Objects.toString(payload);
        
        w callback = new w(6);
        JsonRequestErrorHandler errorHandler = 
            new JsonRequestErrorHandler(endpoint, this, context, payload);
        
        // The request type, and therefore its HTTP method, is decided by CustomJsonRequest rather
        // than by a method code passed here.
        CustomJsonRequest request = new CustomJsonRequest(endpoint, payload, callback, errorHandler);
        
        RequestQueueProvider.Companion.getInstance(context).addToRequestQueue(request);
    }
}
