/*
 * Handles taps on a tweet row, choosing the action from the mode given at construction. Mode 0
 * opens the reply screen or posts a comment event. Mode 1 opens the author's comment history. Any
 * other mode opens the tweet player and logs the tweet data.
 */
package caldador;

import android.view.View;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

import app.ads.tracking.Analytics;

import comment.ui.CommentUtils;
import org.greenrobot.eventbus.EventBus;

public final class ItemClickListener2 implements View.OnClickListener {
    public final TweetItem item;
    public final int mode;

    public ItemClickListener2(TweetItem item, int mode) {
        this.mode = mode;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        TweetItem item = this.item;
        switch (i) {
            case 0:
                // When tweetLevel is missing it counts as 3.
                int tweetLevel = item.data.optInt("tweetLevel", 3);
                JSONObject data = item.data;
                // At level 3 or above, or when locked, the tap posts a CommentEvent only off the
                // home screen and does nothing on it. Lower unlocked levels open the reply
                // fragment, which needs item.context to be a MainPage.
                if (tweetLevel >= 3 || item.locked) {
                    if (!item.isOnHomeScreen()) {
                        EventBus.getDefault().post(new events.CommentEvent(item.getHeader(), CommentUtils.buildCommentInfo(-1, data), false));
                        return;
                    }
                    return;
                } else {
                    MainPage mainPage = (MainPage) item.context;
                    mainPage.showCommentReplyFragment(true, data, item.getHeader(), item.getTweetId());
                    return;
                }
            case 1:
                String uuid = item.getUuid();
                // With no uuid the tap does nothing.
                if (TvUtils.isNotNullOrEmpty(uuid)) {
                    ((MainPage) item.context).openCommentHistory(uuid);
                    return;
                }
                return;
            default:
                this.item.openTweetPlayer();
                Analytics.logJsonEventG(this.item.context, this.item.data);
                return;
        }
    }
}
