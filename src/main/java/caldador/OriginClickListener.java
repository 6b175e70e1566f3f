/*
 * Handles taps on a tweet's origin area. Mode 0 chooses among the thread fragment, the reply
 * fragment and a posted CommentEvent. Any other mode opens the tweet player and logs the tweet
 * data.
 */
package caldador;

import android.content.Context;
import android.view.View;

import live.free.tv.MainPage;

import org.json.JSONObject;

import app.ads.tracking.Analytics;

import comment.ui.CommentUtils;
import org.greenrobot.eventbus.EventBus;

public final class OriginClickListener implements View.OnClickListener {
    public final TweetItem item;
    public final int mode;

    public OriginClickListener(TweetItem item, int mode) {
        this.mode = mode;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        TweetItem item = this.item;
        switch (i) {
            case 0:
                JSONObject origin =
                        item.data.optJSONObject("origin");
                boolean hasOrigin = origin != null;
                Context context = item.context;
                // A tweet carrying an "origin" object opens the thread fragment when hosted in a
                // MainPage context.
                if (hasOrigin && context instanceof MainPage) {
                    ((MainPage) context).showCommentThreadFragment(item.getHeader(), null, true);
                    return;
                }
                // The reply screen needs a MainPage host, an unlocked tweet, and either a
                // tweetLevel below 3 (missing counts as 3) or at least one reply.
                boolean openReplies = false;
                if (context instanceof MainPage) {
                    int replyCount =
                            item.getReplyCount();
                    JSONObject data = item.data;
                    if ((data.optInt("tweetLevel", 3) < 3 || replyCount > 0) && !item.locked) {
                        openReplies = true;
                    }
                }
                if (openReplies) {
                    JSONObject data = item.data;
                    ((MainPage) context).showCommentReplyFragment(true, data, item.getHeader(), item.getTweetId());
                    return;
                }
                // Reached when the host is not a MainPage or the reply rule fails. Comment info is
                // built from the tweet data with -1 as the first argument.
                EventBus.getDefault().post(new events.CommentEvent(item.getHeader(), CommentUtils.buildCommentInfo(-1, this.item.data), false));
                return;
            default:
                this.item.openTweetPlayer();
                Analytics.logJsonEventG(this.item.context, this.item.data);
                return;
        }
    }
}
