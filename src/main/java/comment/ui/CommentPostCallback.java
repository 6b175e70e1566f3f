/*
 * Callback for a request made from a reply page. A success body goes to a TaskRunnable on a
 * background thread, together with the context, the original text, the fragment and the JSON. A
 * failure runs the base handling, empties the fragment's page token and posts an update for the
 * fragment to the main thread.
 */
package comment.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import api.ApiCallback;
import api.TaskRunnable;

import live.free.tv.GlobalApplication;
import live.free.tv.fragments.CommentReplyFragment;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class CommentPostCallback extends ApiCallback {
    public final Context context;
    public final JSONObject json;
    public final String text;
    public final CommentReplyFragment fragment;

    public CommentPostCallback(FragmentActivity a, FragmentActivity c, JSONObject k, String s, CommentReplyFragment f) {
        super(a);
        context = c;
        json = k;
        text = s;
        fragment = f;
    }

    @Override
    public final void onSuccess(String responseBody, Response response) {
        GlobalApplication.postToBackground(new TaskRunnable(context, responseBody, text, fragment, json));
    }

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable throwable) {
        super.notifyFailure(request, response, body, throwable);
        // The token is emptied before the main-thread update is posted, so that update already
        // sees the cleared value.
        fragment.pageToken = "";
        GlobalApplication.postToMainThread(new androidx.core.app.a_2(fragment, 9));
    }
}
