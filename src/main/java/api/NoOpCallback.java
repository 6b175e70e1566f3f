/*
 * API callback whose success handler ignores both the response body and the Response object.
 */
package api;

import androidx.fragment.app.FragmentActivity;

import okhttp3.Response;

public final class NoOpCallback extends ApiCallback{
    public NoOpCallback(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final void onSuccess(String responseData, Response response) {
    }
}
