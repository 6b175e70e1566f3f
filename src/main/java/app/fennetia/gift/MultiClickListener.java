/*
 * One click listener serving two unrelated cases; the chosen constructor fixes kind, and onClick
 * casts target and payload back to the types that kind stores. Kind 0 treats a gift banner tap
 * like the card and carousel listeners, tagged banner and giftBanner. Kind 1 handles a comment tap
 * in a tweet list: positions up to 2 open the reply fragment for the comment's thread, and later
 * positions open the comments view at position minus one with a reply target built from the
 * comment.
 */
package app.fennetia.gift;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import caldador.TweetAdapter;

import api.UriSchemeHandler;

import app.fennetia.sdk.FenneTiaSdk;

import content.ContentMapper;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.fennetia.FenneTiaOnboardingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.DefaultFlags;
import org.greenrobot.eventbus.EventBus;

public final class MultiClickListener implements View.OnClickListener {

    public final int position;
    /**
     * Untyped so both kinds fit one class: for kind 1, target is the TweetAdapter and payload the
     * comment JSON.
     */
    public final Object target;
    public final Object payload;
    // 0: gift banner click, 1: comment click in a tweet list
    public final int kind;

    /**
     * Kind 0: target is the FenneTiaManager, payload is the Context, and position indexes the
     * manager's gifts.
     */
    public MultiClickListener(FenneTiaManager fenneTiaManager, Context context, int i) {
        this.kind = 0;
        this.target = fenneTiaManager;
        this.payload = context;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                FenneTiaManager fenneTiaManager = (FenneTiaManager) this.target;
                Context context = (Context) this.payload;
                HashMap hashMap = new HashMap();
                hashMap.put("type", "banner");
                Analytics.postMappedEvent(context, "fenneTiaGiftClick", hashMap);
                if (DefaultFlags.shouldShowFenneTiaRuleDialog(context)) {
                    // The flag is cleared before the dialog opens, so a second tap takes the
                    // participate path.
                    DefaultFlags.setFenneTiaRuleDialogShown(context, false);
                    new FenneTiaOnboardingDialog(context, fenneTiaManager.gifts.get(this.position)).show();
                } else {
                    EventBus.getDefault().postSticky(new FenneTiaSdk.ParticipateAtEvent(this.position, 1, false));
                }
                UriSchemeHandler.handleUri(context, Uri.parse("mbfreetv://navigate?type=page&page=fennetia&from=giftBanner"));
                return;
            // Reached by kind 1 and by any value other than 0.
            default:
                TweetAdapter tweetAdapter = (TweetAdapter) this.target;
                JSONObject comment = (JSONObject) this.payload;
                // The adapter's context must be a MainPage; both branches cast it.
                Context adapterContext = tweetAdapter.context;
                int i = this.position;
                // For example, position 2 opens the reply fragment, while position 3 opens the
                // comments with index 2.
                if (i <= 2) {
                    ((MainPage) adapterContext).showCommentReplyFragment(true, comment, ContentMapper.getCommentThread(comment), ContentMapper.getThreadId(comment));
                    return;
                }
                JSONObject replyTarget = new JSONObject();
                JSONObject user = ContentMapper.getUser(comment);
                String messageId = ContentMapper.getMessageId(comment);
                String uuid = user.optString("uuid");
                String nickname = user.optString("nickname");
                String content = ContentMapper.getContent(comment);
                try {
                    replyTarget.put("messageId", messageId);
                    replyTarget.put("uuid", uuid);
                    replyTarget.put("nickname", nickname);
                    replyTarget.put("content", content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If building the reply target fails, openComments receives null instead of a
                    // partial object.
                    replyTarget = null;
                }
                ((MainPage) adapterContext).openComments(ContentMapper.getMessageId(comment), ContentMapper.getThreadId(comment), i - 1, true, replyTarget);
                return;
        }
    }

    /**
     * Kind 1: position is the tapped row and jsonObject the comment it shows.
     */
    public MultiClickListener(int position, TweetAdapter adapter, JSONObject jsonObject) {
        kind = 1;
        this.target = adapter;
        this.position = position;
        this.payload = jsonObject;
    }

}
