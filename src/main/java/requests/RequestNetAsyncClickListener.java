package requests;

import android.content.Context;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.comments.CommentHelper;
import caldador.TweetAdapter;
import content.ContentMapper;
import events.UserEvent;
import live.free.tv_jp.R;

/**
 * Click listener of a TweetAdapter row. Kind 7 toggles the like of the row's tweet: the local
 * state and the button flip first, then the request is sent. Other kinds do nothing.
 */
public final class RequestNetAsyncClickListener implements View.OnClickListener {
    public final TweetAdapter adapter;
    public final int kind;
    public final TweetAdapter.TweetViewHolder holder;
    public final JSONObject data;

    public RequestNetAsyncClickListener(TweetAdapter adapter, int kind, TweetAdapter.TweetViewHolder holder, JSONObject data) {
        this.adapter = adapter;
        this.kind = kind;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        if (kind != 7) {
            return;
        }
        // The button carries the bound state under view_tag_pressed; true means this click unlikes.
        Object pressed = holder.likeButton.getTag(R.id.view_tag_pressed);
        boolean liked = pressed instanceof Boolean && (Boolean) pressed;
        Context context = adapter.context;
        String tweetId = ContentMapper.getTweetId(data);
        JSONObject header = ContentMapper.getHeaderData(data);
        int likeState = liked ? 0 : 1;
        if (liked) {
            Analytics.logJsonTaskC(context, tweetId, "list", header);
        } else {
            Analytics.logJsonEventE(context, tweetId, "list", header);
        }
        // The pending like is kept in "userLike" until the list is reloaded.
        try {
            data.put("userLike", likeState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.bindLikeState(likeState, holder, data);
        CommentHelper.likeComment(context, tweetId, header, liked);
        EventBus.getDefault().post(new UserEvent(tweetId, likeState));
    }
}
