// Stand-in for the Agora RTM SDK (not available here): a messaging client that reaches no
// service. Login is reported as failed (not connected) on the main looper; logout succeeds.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RtmClient {
    // Error code of a login that could not reach the service.
    public static final int LOGIN_ERR_NOT_CONNECTED = 8;

    public final Context context;
    public final String appId;
    public final RtmClientListener listener;
    public boolean released;

    private RtmClient(Context context, String appId, RtmClientListener listener) {
        this.context = context;
        this.appId = appId;
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(context, appId, listener);
    }

    public void login(String token, String userId, final ResultCallback<Void> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(new ErrorInfo(LOGIN_ERR_NOT_CONNECTED, "No messaging service")));
    }

    public void logout(final ResultCallback<Void> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null));
    }

    public void release() {
        released = true;
    }
}
