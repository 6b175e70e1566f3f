/*
 * Handles the result of a comment history request. On success it hands the raw JSON, the context
 * and the fragment to a BridgeRunnable on the application's background executor. On failure it
 * runs the inherited handling first, retries exactly once while retryCount is 0, and after that
 * dispatches a DispatchRunnable for the fragment on the activity's UI thread.
 */
package api;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import live.free.tv.GlobalApplication;
import live.free.tv.fragments.CommentHistoryFragment;

import okhttp3.Request;
import okhttp3.Response;

import app.draritra.vlive.ui.dialogs.fragments.DispatchRunnable;
import app.acps.bridge.BridgeRunnable;

public final class DialogCallback extends ApiCallback {
    public final Context context;
    public final CommentHistoryFragment feedFragment;

    /**
     * The first activity goes to the base callback, while the second is stored as context and
     * later cast to Activity; the FragmentActivity parameter type guarantees that cast holds.
     */
    public DialogCallback(FragmentActivity activity, FragmentActivity context, CommentHistoryFragment commentHistoryFragment) {
        super(activity);
        this.context = context;
        this.feedFragment = commentHistoryFragment;
    }

    @Override
    public final void onSuccess(String json, Response response) {
        Context context = this.context;
        CommentHistoryFragment commentFragment = feedFragment;
        GlobalApplication.postToBackground(new BridgeRunnable(json, 2, context, commentFragment));
    }

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable throwable) {
        super.notifyFailure(request, response, body, throwable);
        if (this.retryCount == 0) {
            retry(request, this);
        } else {
            ((Activity) this.context).runOnUiThread(new DispatchRunnable(feedFragment, 6));
        }
    }
}
