/*
 * Sends a JSON payload as a POST through the shared Volley request queue. The success listener is
 * built around this notifier, and the error handler receives the URL, the notifier, the context
 * and the payload.
 */
package requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Objects;

import org.json.JSONObject;

public final class JsonPostNotifier extends BaseRequester {
    
    /**
     * Listener for post events.
     */
    public final Callback2 listener;

    public final void send(Context context, String url, JSONObject payload) {
        Objects.toString(payload);
        
        // Volley method code 1 is POST.
        JsonObjectRequest request = new JsonObjectRequest(
            1,
            url,
            payload,
            (com.android.volley.Response.Listener) new app.draritra.vlive.ui.dialogs.fragments.BannedReplyWriteTask(this),
            new JsonPostErrorHandler(url, this, context, payload)
        );
        
        // Adding the request to the queue schedules it; send returns without waiting for a
        // response.
        RequestQueueProvider.Companion.getInstance(context).addToRequestQueue(request);
    }

    public JsonPostNotifier(androidx.privacysandbox.ads.adservices.java.internal.a_2 listener) {
        this.listener = listener;
    }

    /**
     * Interface for response callbacks.
     */
    public interface Callback2 {
    }
}
