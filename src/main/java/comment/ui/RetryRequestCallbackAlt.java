/*
 * Runs the base failure handling, then resends the failed request with this same callback as long
 * as the inherited retryCount is under 2; success handling is inherited unchanged.
 */
package comment.ui;

import android.content.Context;

import api.ApiCallback;

import okhttp3.Request;
import okhttp3.Response;

public final class RetryRequestCallbackAlt extends ApiCallback {
    public RetryRequestCallbackAlt(Context context) {
        super(context);
    }

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable throwable) {
        super.notifyFailure(request, response, body, throwable);

        if (retryCount < 2) {
            retry(request, this);
        }
    }
}
