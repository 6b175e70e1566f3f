package requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.applovin.exoplayer2.callback.n;

import app.info.AcpsManager;

/**
 * Issues a GET with no body to a URL built from the endpoint, a request id, the UUID that
 * AcpsManager returns for the context and the app's package name. It then queues the request on
 * the shared Volley queue.
 */
public final class UuidGetRequester extends BaseRequester {
    
    public final Callback2 listener;

    /**
     * The id is appended straight after the endpoint with no separator: endpoint "items/" with id
     * 7 gives "items/7?uuid=…&appId=…", while "items" would give "items7?…".
     */
    public final void send(int requestId, Context context, String endpoint) {
        // Construct URL with query parameters: endpoint + requestId + "?uuid=" + uuid + "&appId=" + appId
        String url = endpoint + requestId + "?uuid=" + 
                     AcpsManager.getUuid(context) + "&appId=" + context.getPackageName();
        
        // GET method (0), url, no JSON payload (null)
        JsonObjectRequest request = new JsonObjectRequest(
            0, 
            url, 
            null, 
            new app.draritra.vlive.ui.search.CallbackDispatcher(this, 4), 
            new UuidGetErrorHandler(endpoint, this, context, requestId)
        );
        
        // The error handler was given the raw endpoint and requestId, not the built URL.
        RequestQueueProvider.Companion.getInstance(context).addToRequestQueue(request);
    }

    public UuidGetRequester(n listener) {
        this.listener = listener;
    }

    public interface Callback2 {
    }
}
