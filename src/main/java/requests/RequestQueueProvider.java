/*
 * Keeps one Volley RequestQueue for the whole process: Companion.getInstance builds the provider
 * once, and callers then hand requests to addToRequestQueue.
 */
package requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, made on first use from the application context.
 */
public final class RequestQueueProvider {
    public static final Companion Companion = new Companion();
    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees its fully
     * built queue.
     */
    private static volatile RequestQueueProvider instance;

    public final RequestQueue requestQueue;

    private RequestQueueProvider(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public final <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public static final class Companion {
        public final RequestQueueProvider getInstance(Context context) {
            // The unlocked check skips the lock once the provider exists; the check inside stops
            // two threads that both saw null from making two queues.
            if (instance == null) {
                synchronized (RequestQueueProvider.class) {
                    if (instance == null) {
                        instance = new RequestQueueProvider(context);
                    }
                }
            }
            return instance;
        }
    }
}
