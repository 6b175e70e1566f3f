/*
 * A callback with no success handling that retries a failed request after the base failure
 * handling while the inherited retryCount is below 2.
 */
package api;

import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;

public final class RetryingCallback extends ApiCallback {
    public RetryingCallback(Context context) {
        super(context);
    }

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable throwable) {
        super.notifyFailure(request, response, body, throwable);
        if (this.retryCount < 2) {
            retry(request, this);
        }
    }
}
