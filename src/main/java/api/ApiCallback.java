/*
 * Turns OkHttp's Callback into two hooks a subclass can override: onSuccess, for a 2xx response
 * whose body has been read as text, and notifyFailure, for transport errors and every other
 * status. By default notifyFailure posts a failure record to the Analytics handler. When async is
 * true, both hooks are posted to a Handler on the main looper. When it is false, they run on the
 * thread OkHttp calls back on. retry posts an onRetry record, then enqueues the same request again
 * on ApiClient.HTTP_CLIENT and counts the attempt in retryCount.
 */
package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import app.prefs.RatingHelper;
import app.tasks.ActionRunnableAlt;
import app.ads.tracking.Analytics;

public class ApiCallback implements Callback {
    /**
     * Bound to the main looper, so async hooks run on the UI thread whichever thread created this
     * object.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Context context;
    public boolean async = true;
    public int retryCount = 0;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public ApiCallback(Context context, boolean async){
        this.context = context;
        this.async = async;
    }
    /**
     * Does nothing by default. The response's body has already been consumed into responseBody,
     * and an OkHttp body can be read only once, so use the string rather than reading the response
     * again.
     */
    public void onSuccess(String responseBody, @NonNull Response response) {
    }

    public void notifyFailure(@Nullable Request request, @Nullable Response response, @Nullable String responseBody, Throwable error) {
        // A transport error has no response and reports 0. A non-2xx response reports its real
        // code, so a 404 is recorded as 404 even though onResponse used 0 as its internal failure
        // flag.
        int statusCode = (response == null ? 0 : response.code());
        String errorMessage = error == null ? "" : error.getMessage();

        final Map<String, Object> values = new ArrayMap<>();
        values.put("status", "onFailure");
        values.put("statusCode", statusCode);
        values.put("error",errorMessage);
        if ( responseBody != null ) {
            values.put("responseBody", responseBody);
        }
        if ( request != null ) {
            values.put("requestUrl", request.url());
            RequestBody requestBody = request.body();
            String bodyString = "";
            if ( requestBody != null ) {
                try {
                    // The body is written to an in-memory okio Buffer, read back as UTF-8 and
                    // URL-decoded, so a form body q=a%20b%2Bc is recorded as q=a b+c. If writing
                    // or decoding throws, the record keeps an empty string.
                    final Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    bodyString = URLDecoder.decode(buffer.readUtf8(), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            values.put("requestBody", bodyString);
        }
        Analytics.getHandler(context).post(new ActionRunnableAlt(15, values, context));
    }

    public final void retry(Request request, @Nullable Callback onComplete){
        // Only incremented here, so bounding the number of retries is left to whoever reads it.
        retryCount++;
        final Map<String, Object> values = new ArrayMap<>();
        values.put("status", "onRetry");

        if ( request != null ) {
            values.put("requestUrl", request.url());
            RequestBody requestBody = request.body();
            String bodyString = "";
            if ( requestBody != null ) {
                try {
                    final Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    bodyString = URLDecoder.decode(buffer.readUtf8(), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            values.put("requestBody", bodyString);
        }
        // The retry record has no status code or error, only the URL and the decoded body,
        // gathered the same way as in notifyFailure.
        Analytics.getHandler(context).post(new ActionRunnableAlt(15, values, context));

        // With no callback given, the retried call reports to the shared RatingHelper and not to this
        // instance.
        if ( onComplete == null ) {
            OkHttpClient client = ApiClient.HTTP_CLIENT;
            onComplete  = RatingHelper.INSTANCE;
        }
        // A new Call is built from the same Request because an OkHttp Call can be executed only
        // once.
        ApiClient.HTTP_CLIENT.newCall(request).enqueue(onComplete);
    }

    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        if ( async ){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyFailure(call.request(), null, null, e);
                }
            });
        } else {
            notifyFailure(call.request(), null, null, e);
        }
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) {
        int statusCode = response.code();
        String responseBody = "";
        // any status outside 2xx is reported as a failure
        if (statusCode < 200 || statusCode >= 300) {
            statusCode = 0;
        }
        // The body is read here, off the main thread, because an OkHttp body streams from the
        // network and can be read only once. If reading a 2xx body fails the call is reported as a
        // failure; any other status keeps its response with an empty body.
        try {
            responseBody = response.body().string();
        } catch (IOException e) {
           e.printStackTrace();
           if (statusCode != 0) {
               onFailure(call, e);
               return;
           }
        }

        // The anonymous Runnables need an effectively final value, and responseBody is reassigned
        // above, so it is copied here.
        if ( async ){
            final String text = responseBody;
            if ( statusCode == 0 ) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(call.request(), response, text, null);
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        call.request();
                        onSuccess(text, response);
                    }
                });
            }
        } else {
            // Without async, the hooks run on OkHttp's callback thread, which for an enqueued call
            // is a background thread, so a hook must not touch views here.
            if ( statusCode == 0 ) {
                notifyFailure(call.request(), response, responseBody, null);
            } else {
                call.request();
                onSuccess(responseBody, response);
            }
        }
    }
}
