/*
 * Request callback for a VectorFragment page load. On success it posts a VectorPageLoader with the
 * body and both keys to a background thread. On failure it retries the request, then shows the
 * failure state on the UI thread.
 */
package api;

import android.app.Activity;
import android.content.Context;

import live.free.tv.GlobalApplication;
import live.free.tv.fragments.VectorFragment;

import okhttp3.Request;
import okhttp3.Response;

public final class FragmentRequestCallback extends ApiCallback {
    public final VectorFragment fragment;
    public final Context activityContext;
    public final String primaryKey;
    public final String secondaryKey;

    @Override
    public final void notifyFailure(Request request, Response response, String backendMessage, Throwable e) {
        super.notifyFailure(request, response, backendMessage, e);
        // While the inherited retryCount is 0, the request is retried with this same callback.
        // Otherwise ScrollRefreshTask action 0 runs on the UI thread, which requires
        // activityContext to be an Activity.
        if (super.retryCount == 0) {
            retry(request, this);
            return;
        }

        ((Activity) activityContext).runOnUiThread(new ScrollRefreshTask(fragment, 0));
    }

    @Override
    public final void onSuccess(String body, Response response) {
        GlobalApplication.postToBackground(new VectorPageLoader(activityContext, body, primaryKey, secondaryKey, fragment));
    }

    public FragmentRequestCallback(Context context, String primaryKey, String secondaryKey, VectorFragment fragment, Context activityContext) {
        super(context);
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.fragment = fragment;
        this.activityContext = activityContext;
    }
}
