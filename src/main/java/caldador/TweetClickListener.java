/*
 * Handles a tap on a row of TweetAdapter. It first logs the item through Analytics, then opens a
 * comment view on the adapter's context, which must be a MainPage or the cast throws. A target of
 * 1 opens the thread for the item's moment; any other value opens the channel's comments with
 * target minus one, so target 3 passes 2.
 */
package caldador;

import android.content.Context;
import android.view.View;

import live.free.tv.MainPage;

import org.json.JSONObject;

import content.ContentMapper;
import app.ads.tracking.Analytics;

public final class TweetClickListener implements View.OnClickListener {
    public final TweetAdapter holder;
    public final JSONObject item;
    public final int target;
    public TweetClickListener(int i, TweetAdapter holder3, JSONObject item3) {
        this.holder = holder3;
        this.item = item3;
        target = i;
    }
    @Override
    public final void onClick(View ignored) {
        Context context = holder.context;
        JSONObject jsonObject = item;
        Analytics.logJsonEventF(context, jsonObject);
        if (target == 1) {
            JSONObject jsonObject2 = ContentMapper.getMoment(jsonObject);
            ((MainPage) context).showCommentThreadFragment(jsonObject2, ContentMapper.getLiveStatus(jsonObject), false);
        } else {
            ((MainPage) context).openComments(ContentMapper.getChannel(jsonObject), ContentMapper.getLiveStatus(jsonObject), target - 1, false, null);
        }
    }
}
