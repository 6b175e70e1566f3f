/*
 * Callback for loading a comment thread. On success, the body is parsed off the main thread by a
 * kind-0 CommentThreadTask carrying the fragment, context, media JSON and flag. On failure, the
 * base handling runs, the fragment's page token is emptied and a DispatchRunnable of kind 7 is
 * posted to the main thread.
 */
package comment.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.draritra.vlive.ui.dialogs.fragments.DispatchRunnable;

import api.ApiCallback;

import live.free.tv.GlobalApplication;
import live.free.tv.fragments.CommentThreadFragment;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class CommentThreadCallback extends ApiCallback {
    public final CommentThreadFragment fragment;
    public final Context context;
    public final JSONObject json;
    public final boolean flag;

    public CommentThreadCallback(FragmentActivity a, CommentThreadFragment f, FragmentActivity c, JSONObject k, boolean b) {
        super(a);
        fragment = f;
        context = c;
        json = k;
        flag = b;
    }

    @Override
    public final void onSuccess(String responseBody, Response response) {
        GlobalApplication.postToBackground(new CommentThreadTask(responseBody, fragment, context, json, flag));
    }

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable throwable) {
        super.notifyFailure(request, response, body, throwable);
        // The token is cleared before the post, so the main-thread runnable sees the empty value.
        fragment.pageToken = "";
        GlobalApplication.postToMainThread(new DispatchRunnable(fragment, 7));
    }
}
