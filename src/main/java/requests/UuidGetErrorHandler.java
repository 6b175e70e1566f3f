package requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.applovin.exoplayer2.callback.n;

/**
 * Error side of UuidGetRequester.send: the in-app ad fetch failed, so the waiting client gets
 * onResult(null), as a fetch that matched nothing would.
 */
public final class UuidGetErrorHandler implements Response.ErrorListener {
    public final String endpoint;
    public final UuidGetRequester requester;
    public final Context context;
    public final int requestId;

    public UuidGetErrorHandler(String endpoint, UuidGetRequester requester, Context context, int requestId) {
        this.endpoint = endpoint;
        this.requester = requester;
        this.context = context;
        this.requestId = requestId;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // The requester's listener must be an n whose e is the client waiting for the ad.
        n holder = (n) requester.listener;
        if (holder.e != null) {
            holder.e.onResult(null);
        }
    }
}
