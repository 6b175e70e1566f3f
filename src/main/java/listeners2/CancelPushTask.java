package listeners2;

import android.app.NotificationManager;
import android.content.Context;
import android.util.ArrayMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import caldador.VoteController;
import live.free.tv.utils.TvUtils;
import push.PushItem;
import push.PushUtils;

/**
 * Runs one deferred action chosen by kind. Kind 0 takes back a push: the notifications of the
 * given tag (or collapse id) or push id leave the status bar and the resend cache. Kind 3 logs a
 * taken-back comment dislike. Kind 5 shares
 * the channel and video of a card's share action.
 */
public final class CancelPushTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public CancelPushTask(PushUtils pushUtils, Context context, String tag, String pushId) {
        this(0, pushUtils, context, tag, pushId);
    }

    public CancelPushTask(int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PushUtils pushUtils = (PushUtils) first;
                Context context = (Context) second;
                String tag = (String) third;
                String pushId = (String) fourth;
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    JSONArray history = PushUtils.getHistory(context);
                    synchronized (PushUtils.historyLock) {
                        for (int i = 0; i < history.length(); i++) {
                            JSONObject json = history.optJSONObject(i);
                            if (json == null) {
                                continue;
                            }
                            PushItem pushItem = new PushItem(context, json);
                            boolean tagMatches = !tag.isEmpty() && (pushItem.tag.equals(tag) || pushItem.collapseId.equals(tag));
                            boolean idMatches = !pushId.isEmpty() && pushItem.pushId.equals(pushId);
                            if (tagMatches || idMatches) {
                                notificationManager.cancel(pushItem.getId());
                            }
                        }
                    }
                }
                pushUtils.removeResendEntries(context, tag, pushId);
                break;
            }
            case 3: {
                // A comment's dislike was taken back: logged with the comment params of second,
                // the comment id and where it was pressed.
                ArrayMap arrayMap = new ArrayMap();
                Analytics.putCommentParams(arrayMap, (JSONObject) second);
                arrayMap.put("commentId", first);
                arrayMap.put("by", third);
                Analytics.putDeviceParams(arrayMap);
                Analytics.logEvent((Context) fourth, "commentCancelDislike", arrayMap);
                break;
            }
            case 5: {
                // first: channel id, second: the card's controller, third: video id.
                VoteController voteController = (VoteController) second;
                TvUtils.shareContent(voteController.context, (String) first, (String) third, null, null, null, null);
                break;
            }
        }
    }
}
