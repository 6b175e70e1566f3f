/*
 * Handles taps on a tweet's link area. Mode 0 opens the comment history for the tweet's uuid, if
 * it has one, in the MainPage host. Every other mode opens the tweet player and logs the tweet's
 * data.
 */
package caldador;

import android.view.View;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

import app.ads.tracking.Analytics;

public final class LinkClickListener implements View.OnClickListener {
    public final TweetItem item;
    public final int mode;

    public LinkClickListener(TweetItem item, int mode) {
        this.mode = mode;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        TweetItem item = this.item;
        switch (i) {
            case 0:
                String uuid = item.getUuid();
                if (TvUtils.isNotNullOrEmpty(uuid)) {
                    ((MainPage) item.context).openCommentHistory(uuid);
                    return;
                }
                return;
            default:
                item.openTweetPlayer();
                Analytics.logJsonEventG(item.context, item.data);
                return;
        }
    }
}
