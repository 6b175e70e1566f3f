/*
 * Runnable with two modes, chosen by which constructor is called. Kind 0 parses a thread response
 * in the background. It stores the next cursor as the fragment's page token, builds the item list
 * and reverses it. It then posts a PushNotificationTask to the main thread to show the items, or,
 * on bad JSON, a FragmentUpdateTask that adds an empty list. Kind 1 shows a promo banner on
 * MainPage and schedules an ActionRunnable on the composer's root view. The first and second
 * fields hold different types for each kind.
 */
package comment.ui;

import android.content.Context;

import app.ui.tasks.ActionRunnable;

import java.util.ArrayList;
import java.util.Collections;

import live.free.tv.GlobalApplication;
import live.free.tv.MainPage;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.utils.TvUtils;

import org.json.JSONException;
import org.json.JSONObject;

import caldador.CaldaDor;

public final class CommentThreadTask implements Runnable {
    /**
     * The first constructor sets 0 and the second sets 1; run sends any non-zero value to the
     * promo branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Context context;
    public final JSONObject json;
    public final boolean flag;

    public CommentThreadTask(String s, CommentThreadFragment f, Context c, JSONObject v, boolean b) {
        kind = 0;
        first = s;
        second = f;
        context = c;
        json = v;
        flag = b;
    }

    public CommentThreadTask(CommentSendView s, Context c, JSONObject j, JSONObject n, boolean b) {
        kind = 1;
        first = s;
        context = c;
        json = j;
        second = n;
        flag = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Parses the comment thread response and hands the items to the main thread
                String responseBody = (String) first;
                CommentThreadFragment fragment = (CommentThreadFragment) second;
                Context context = this.context;
                JSONObject mediaObject = this.json;
                boolean isTweet = this.flag;
                try {
                    JSONObject commentObject = new JSONObject(responseBody).getJSONObject("getCommentThread");
                    // optString gives an empty string when "nextCursor" is missing, so the page
                    // token is then empty.
                    fragment.pageToken = commentObject.optString("nextCursor");
                    // Messages, users, likes and dislikes are read with opt getters, so a missing
                    // key passes null to buildCommentItems rather than throwing.
                    ArrayList<CaldaDor> vectorItems = TvUtils.parseItems(context, CommentUtils.buildCommentItems(context, mediaObject, null, commentObject.optJSONArray("messages"), commentObject.optJSONObject("users"), commentObject.optJSONArray("likes"), commentObject.optJSONArray("dislikes")));
                    // The list is reversed in place before the hand-off, so the last item in
                    // response order becomes the first in the list.
                    Collections.reverse(vectorItems);
                    GlobalApplication.postToMainThread(new PushNotificationTask(isTweet, fragment, context, commentObject, vectorItems));
                } catch (JSONException e) {
                    e.printStackTrace();
                    GlobalApplication.postToMainThread(new FragmentUpdateTask(fragment, 0));
                }
                break;
            }
            default: {
                CommentSendView holder = (CommentSendView) first;
                // Here second holds the promo slot JSON and first holds the composer, the reverse
                // of the types used for kind 0.
                JSONObject promoSlotObject = (JSONObject) second;
                ((MainPage) context).showPromoBanner(json, promoSlotObject, flag);
                ActionRunnable task = new ActionRunnable(holder, 7);
                // The ActionRunnable of kind 7 runs 200 ms after the banner call, posted on the
                // composer's root view.
                holder.root.postDelayed(task, 200);
                break;
            }
        }
    }
}
