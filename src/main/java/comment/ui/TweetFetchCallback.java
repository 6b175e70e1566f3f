/*
 * Handles the fetch of the tweet that a reply page hangs from. Every success first ends the
 * refresh state. A non-empty "getTweet" object is bound as the root comment, and when a pending
 * reply item exists, indent levels are set from whether the parent has a reply id. The comment
 * thread is then refreshed. A failure ends refreshing after the base handling.
 */
package comment.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import api.ApiCallback;

import content.ContentMapper;

import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.utils.TvUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import caldador.TweetItem;

public final class TweetFetchCallback extends ApiCallback {
    public final CommentReplyFragment fragment;
    public final Context context;

    public TweetFetchCallback(FragmentActivity a, CommentReplyFragment f, FragmentActivity c) {
        super(a);
        fragment = f;
        context = c;
    }

    @Override
    public final void onSuccess(String responseBody, Response response) {
        // Refreshing ends before parsing, so an empty or malformed body still leaves the page out
        // of its refreshing state.
        fragment.setRefreshingState(false);
        try {
            JSONObject parentObject = new JSONObject(responseBody).optJSONObject("getTweet");
            if (TvUtils.isNotEmptyObject(parentObject)) {
                fragment.bindRootComment2(context, parentObject);
                if (fragment.pendingReplyItem2 != null) {
                    String replyID = ContentMapper.getReplyId(parentObject);
                    // A parent with a reply id gives level 3, so the pending reply sits at 3 and
                    // the root item at 2; without one, the levels are 2 and 1.
                    int indentLevel = TvUtils.isNotNullOrEmpty(replyID) ? 3 : 2;
                    fragment.tweetLevel = indentLevel;
                    fragment.tweetLevelCalculated = true;
                    fragment.pendingReplyItem2.setTweetLevel(indentLevel);
                    TweetItem rootCommentItem = fragment.rootCommentItem;
                    if (rootCommentItem != null) {
                        rootCommentItem.setTweetLevel(indentLevel - 1);
                    }
                    // The root's meta data uses the root's level, one less than the pending
                    // reply's level.
                    fragment.metaData = CommentUtils.buildCommentInfo(indentLevel - 1, parentObject);
                }
                // The thread is refreshed whether or not a reply was pending, but only when
                // "getTweet" is a non-empty object.
                fragment.refreshCommentThread2();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; no refresh follows.
            e.printStackTrace();
        }
    }

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable throwable) {
        super.notifyFailure(request, response, body, throwable);
        fragment.setRefreshingState(false);
    }
}
