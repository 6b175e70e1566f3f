/*
 * Runs one of two jobs chosen by type, which each constructor fixes: type 0 starts video playback
 * through the main page's player container, and type 1 turns a comment replies response into list
 * items for a reply fragment. The fields are shared between the jobs, so arg1, arg2 and both
 * payloads mean different things depending on the constructor used.
 */
package api;

import android.content.Context;

import java.util.ArrayList;

import comment.ui.CommentUtils;
import live.free.tv.GlobalApplication;
import live.free.tv.MainPage;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.utils.TvUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.tasks.ActionRunnableAlt;
import caldador.CaldaDor;

public final class TaskRunnable implements Runnable {

    public final int type;

    public final Context context;
    public final Object payload1;
    public final String arg1;
    public final String arg2;
    public final Object payload2;

    @Override
    public final void run() {
        switch (type) {
            // Requires context to be a MainPage; arg1 and arg2 are passed as the two leading
            // playback strings.
            case 0:
                ((MainPage) context).playerContainer.playVideo(arg1, arg2, false, (ContentItem.Builder) payload1, (ContentItem.TrackingInfo) payload2);
                break;
            default: {
                final VectorFragment replyFragment = (CommentReplyFragment) payload2;
                try {
                    JSONObject data = new JSONObject(arg1);
                    JSONObject commentData = data.getJSONObject("getCommentReplies");
                    JSONObject usersData = commentData.optJSONObject("users");
                    JSONArray messages = commentData.optJSONArray("messages");
                    JSONArray likesData = commentData.optJSONArray("likes");
                    JSONArray dislikesData = commentData.optJSONArray("dislikes");
                    // payload1 is the channel JSON and arg2 the reply id, both passed through to
                    // build the comment items.
                    JSONArray comments = CommentUtils.buildCommentItems(context, (JSONObject) payload1, arg2, messages, usersData, likesData, dislikesData);

                    // A response without nextCursor sets an empty page token.
                    replyFragment.pageToken = commentData.optString("nextCursor");
                    // convert the replies to list items
                    ArrayList<CaldaDor> replies = TvUtils.parseItems(context, comments);
                    // update UI
                    GlobalApplication.postToMainThread(new ActionRunnableAlt(12, replyFragment, replies));
                } catch (JSONException e) {
                    // A missing getCommentReplies object ends here, so neither the page token nor
                    // the list is updated.
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public TaskRunnable(Context context, String messagesData, String replyId, CommentReplyFragment replyFragment, JSONObject channelData) {
        // Type 1 stores the replies response text in arg1 and the fragment in payload2.
        type = 1;
        this.arg1 = messagesData;
        this.context = context;
        this.payload1 = channelData;
        this.arg2 = replyId;
        this.payload2 = replyFragment;
    }

    public TaskRunnable(Context context, String arg1, String arg2, ContentItem.Builder payload1, ContentItem.TrackingInfo payload2) {
        type = 0;
        this.context = context;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.payload1 = payload1;
        this.payload2 = payload2;
    }
}
