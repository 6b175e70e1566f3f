/*
 * Completes a top-level comment post. On failure it posts a ButtonClickTask, then either shows a
 * rate-limit toast for HTTP 429 or retries the request while retryCount is below 2. On success it
 * reads postComment. When the server sets saveToLocal, it builds a local placeholder comment and
 * stores it with LocalDataCache. The adapter then binds the thread, the empty view is hidden and
 * share is called.
 */
package app.player.ui;

import android.content.Context;
import android.view.View;

import api.ApiCallback;

import app.ads.tracking.Analytics;
import app.ads.tracking.ButtonClickTask;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.UserSettings;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostCommentCallback extends ApiCallback {
    public final String channelId;
    public final String commentId;
    public final String content;
    public final CommentAdapter owner;
    public final String videoId;

    public PostCommentCallback(CommentAdapter owner, Context context, String commentId, String content, String videoId, String channelId) {
        super(context, true);
        this.owner = owner;
        this.commentId = commentId;
        this.content = content;
        this.videoId = videoId;
        this.channelId = channelId;
    }

    @Override // api.ApiCallback
    public final void notifyFailure(Request request, Response response, String result, Throwable exception) {
        super.notifyFailure(request, response, result, exception);
        Context context = this.owner.context;
        Analytics.getHandler(context).post(new ButtonClickTask(result, context, 1));
        // A 429 never retries. For other failures, a retryCount of 0 or 1 retries and a count of 2
        // stops.
        if (response != null && response.code() == 429) {
            TvUtils.showToast(1, this.owner.context.getString(R.string.comment_too_much_error_toast));
        } else if (this.retryCount < 2) {
            retry(request, this);
        }
    }

    @Override // api.ApiCallback
    public final void onSuccess(String result, Response response) {
        try {
            JSONObject jobj = new JSONObject(result);
            // getJSONObject throws when postComment is missing, so the catch below skips binding,
            // hiding and sharing entirely.
            JSONObject paramMapB = jobj.getJSONObject("postComment");
            boolean forceSave = paramMapB.optBoolean("saveToLocal");
            // data stays null when saveToLocal is false, and that null is what bindThread
            // receives.
            JSONObject data = (forceSave ? new JSONObject() : null);
            if (forceSave) {
                long timestamp = System.currentTimeMillis() / 1000;
                // Builds the placeholder id from commentId and Unix seconds: commentId c1 at
                // 123456789 ms gives fake:c1:123456.
                String id = "fake:" + this.commentId + ":" + timestamp;
                String uniqueUuid = UserSettings.getUniqueUuid(this.owner.context);
                try {
                    data.put("_id", id);
                    data.put("uuid", uniqueUuid);
                    data.put("content", this.content);
                    data.put("created", timestamp);
                    data.put("likeCount", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (forceSave) {
                LocalDataCache.appendBannedMessage(this.owner.context, this.commentId, data);
            }
            this.owner.bindThread(this.owner.context, paramMapB, this.videoId, this.commentId, this.channelId, data);
            this.owner.emptyView.setVisibility(View.GONE);
            this.owner.share(this.owner.context, this.commentId, this.channelId, this.content);
        } catch (JSONException paramMapC) {
            paramMapC.printStackTrace();
        }
    }
}
