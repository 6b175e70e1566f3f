package popup;

import android.content.Context;
import android.util.ArrayMap;

import org.json.JSONObject;

import app.ads.tracking.Analytics;
import content.ContentMapper;
import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

/**
 * Logs one "tweetImpression" event for a tweet row when it is bound. Runs on the analytics
 * thread; the params are those of the tweet click event, and only non-empty values are sent.
 */
public final class PopUpTask implements Runnable {
    public final Context context;
    public final JSONObject data;

    public PopUpTask(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public final void run() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        String type = ContentMapper.getType(data);
        if (TvUtils.isNotNullOrEmpty(type)) {
            params.put("type", type);
        }
        String messageId = ContentMapper.getMessageId(data);
        if (TvUtils.isNotNullOrEmpty(messageId)) {
            params.put("messageId", messageId);
        }
        String replyTo = ContentMapper.getReplyTo(data);
        if (TvUtils.isNotNullOrEmpty(replyTo)) {
            params.put("replyTo", replyTo);
        }
        JSONObject comment = ContentMapper.getCommentObject(data);
        if (TvUtils.isNotEmptyObject(comment)) {
            Analytics.putCommentParams(params, comment);
        }
        // Page params are added only when the context is the MainPage itself.
        if (context instanceof MainPage) {
            Analytics.putPageParams(params, ((MainPage) context).getCurrentVectorData());
        }
        Analytics.logEvent(context, "tweetImpression", params);
    }
}
