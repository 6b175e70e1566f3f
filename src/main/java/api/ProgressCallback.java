/*
 * Handles the video progress update response by parsing it and reading updateUserVideoProgress;
 * parse failures are only printed.
 */
package api;

import android.content.Context;

import okhttp3.Response;

import org.json.JSONObject;

public final class ProgressCallback extends ApiCallback {

    public ProgressCallback(Context context) {
        super(context, false);
    }

    @Override
    public final void onSuccess(String body, Response response) {
        try {
            JSONObject data = new JSONObject(body);
            data.optJSONObject("updateUserVideoProgress");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
