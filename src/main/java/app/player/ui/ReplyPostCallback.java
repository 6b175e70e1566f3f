/*
 * Completes a reply post under parentComment, with the same failure handling as a top-level post:
 * a toast on 429, otherwise a retry while retryCount is below 2. On success it may cache a
 * placeholder reply under the parent's id, then renders replies from the whole response and calls
 * share.
 */
package app.player.ui;

import android.content.Context;

import api.ApiCallback;
import api.CommentItem;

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

public final class ReplyPostCallback extends ApiCallback {
    public final String content;
    public final CommentItem parentComment;
    public final CommentAdapter owner;

    public ReplyPostCallback(CommentAdapter owner, Context context, String content, CommentItem parentComment) {
        super(context, true);
        this.owner = owner;
        this.content = content;
        this.parentComment = parentComment;
    }

    @Override // api.ApiCallback
    public final void notifyFailure(Request request, Response response, String result, Throwable exception) {
        super.notifyFailure(request, response, result, exception);
        Context context = this.owner.context;
        Analytics.getHandler(context).post(new ButtonClickTask(result, context, 1));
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
            // optJSONObject returns null when postCommentReply is absent, which only turns off the
            // placeholder; replies are still rendered.
            JSONObject paramMapB = jobj.optJSONObject("postCommentReply");
            boolean forceSave = paramMapB != null && paramMapB.optBoolean("saveToLocal");
            if (forceSave) {
                JSONObject data = new JSONObject();
                long timestamp = System.currentTimeMillis() / 1000;
                // Unlike top-level placeholders, the id carries no comment id, only seconds:
                // 123456789 ms gives fake:123456.
                String id = "fake:" + timestamp;
                String uniqueUuid = UserSettings.getUniqueUuid(this.owner.context);
                try {
                    data.put("_id", id);
                    data.put("uuid", uniqueUuid);
                    data.put("content", this.content);
                    // No likeCount is added here, unlike the top-level placeholder.
                    data.put("created", timestamp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LocalDataCache.appendBannedReplyMessage(this.owner.context, this.parentComment.id, data);
            }
            // renderReplies receives the full response object jobj, not the postCommentReply part.
            CommentAdapter.renderReplies(this.owner, this.owner.context, jobj, this.parentComment);
            this.owner.share(this.owner.context, this.owner.channelId, this.owner.videoId, this.content);
        } catch (JSONException paramMapC) {
            paramMapC.printStackTrace();
        }
    }
}
