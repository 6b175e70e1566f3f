/*
 * Shared click handler for four item actions, with the kind fixed by the constructor used. The
 * actions are blacklisting a user from a dialog, opening a reply box on a comment, toggling an
 * update subscription for a channel, and submitting a vote. Each constructor stores its arguments
 * in the same generic fields but in a different order. onClick casts them back by kind, so a
 * field's type depends on which constructor ran. The toggle action keeps its on/off state in a
 * view tag, not in this object.
 */
package ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import api.ChannelItem;
import api.CommentItem;

import app.ads.tracking.Analytics;
import app.ads.tracking.ClientEventTask;
import app.ads.tracking.FavoriteUpdateTask;
import app.ads.tracking.LocalDataCache;

import app.draritra.vlive.ui.dialogs.fragments.ActionRunnable;

import app.player.ui.CommentAdapter;

import push.PushUtils;

import caldador.VoteController;

public final class ItemActionClickListener implements View.OnClickListener {
    // 0: blacklist user, 1: reply to comment, 2: toggle update push, 3: vote.
    public final int kind;
    /**
     * Generic slot: holds a Context for kinds 0 and 2, a CommentItem for kind 1 and a VoteItem for
     * kind 3; the other slots vary in the same way.
     */
    public final Object context;
    public final Object second;
    /**
     * Source string used by every kind, for logging, recording or the reply and vote calls.
     */
    public final String type;
    public final Object third;
    public final Object fourth;

    @Override
    public final void onClick(View view) {
        String source = this.type;
        int which = this.kind;
        Object fourthObj = this.fourth;
        Object contextObj = this.context;
        Object thirdObj = this.third;
        Object secondObj = this.second;
        switch (which) {
            case 0:
                Dialog dialog = (VerificationDialog) secondObj;
                JSONObject item = (JSONObject) thirdObj;
                Context appContext = (Context) contextObj;
                JSONObject videoInfo = (JSONObject) fourthObj;
                // Cancels the dialog first, then tags the item as a user before handing it on.
                dialog.cancel();
                try {
                    // Adds type "user" to the item so the posted runnable receives it; a JSON
                    // error is only printed and the flow continues.
                    item.put("type", "user");
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                // The item and video info go to a runnable posted on the analytics handler, and a
                // client event is queued on the local thread. The toast confirms at once without
                // waiting for either.
                Analytics.getHandler(appContext).post(new ActionRunnable(videoInfo, 6, item, appContext));
                LocalDataCache.runOnLocalThread(new ClientEventTask(appContext, source));
                Toast.makeText(appContext, appContext.getString(R.string.blacklist_added), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                CommentAdapter adapter = (CommentAdapter) secondObj;
                String videoId = (String) thirdObj;
                String channelId = (String) fourthObj;
                CommentItem item2 = (CommentItem) contextObj;
                int count = CommentAdapter.DEFAULT_INDEX;
                // Opens the reply box for this comment with the fixed action "replyComment".
                adapter.showReplyBox(source, videoId, channelId, item2, "replyComment");
                return;
            case 2:
                Context context = (Context) contextObj;
                ChannelItem channel = (ChannelItem) secondObj;
                Runnable onToggleOn = (Runnable) thirdObj;
                Runnable onToggleOff = (Runnable) fourthObj;
                RecyclerView.RecycledViewPool viewPool = TvUtils.feedViewPool;
                // The pressed tag must already hold a Boolean, or the unboxing fails. Flipping it
                // gives the new state; for example false becomes true, which means switched on.
                boolean isChecked = !((Boolean) view.getTag(R.id.view_tag_pressed)).booleanValue();
                view.setTag(R.id.view_tag_pressed, Boolean.valueOf(isChecked));
                if (isChecked) {
                    PushUtils pu = PushUtils.getInstance();
                    pu.getClass();
                    Context settings = context;
                    // If the push settings enable enableUpdatePushDialog, a dialog offers to
                    // enable update pushes; otherwise the channel is recorded directly. The on
                    // callback runs in both cases.
                    if (PushUtils.getSettings(settings).optBoolean("enableUpdatePushDialog")) {
                        DialogFactory.showEnableUpdatePushDialog(context, source, channel).show();
                    } else {
                        LocalDataCache.recordRecentPlay(context, source, channel);
                    }
                    onToggleOn.run();
                    return;
                }
                // Switching off queues a favourite update task on the local thread and then runs
                // the off callback.
                LocalDataCache.runOnLocalThread(new FavoriteUpdateTask(context, channel));
                onToggleOff.run();
                return;
            default:
                VoteController controller = (VoteController) secondObj;
                JSONObject item3 = (JSONObject) thirdObj;
                String voteId = (String) fourthObj;
                VoteController.VoteItem voteItem = (VoteController.VoteItem) contextObj;
                controller.getClass();
                // Votes only when the item's votable flag is true; optBoolean treats a missing key
                // as false.
                if (item3.optBoolean("votable")) {
                    controller.submitVote(source, voteId, voteItem.voteTarget);
                }
                return;
        }
    }

    /**
     * Kind 2: runnable is the callback for switching on and runnable2 the callback for switching
     * off.
     */
    public ItemActionClickListener(Context context, ChannelItem channelItem, String str, Runnable runnable, Runnable runnable2) {
        this.kind = 2;
        this.context = context;
        this.second = channelItem;
        this.type = str;
        this.third = runnable;
        this.fourth = runnable2;
    }

    /**
     * Kind 0: the first JSON object is the item to blacklist and the second is the video info.
     */
    public ItemActionClickListener(VerificationDialog second, JSONObject jSONObject, Context context, JSONObject fourth, String type) {
        this.kind = 0;
        this.second = second;
        this.third = jSONObject;
        this.context = context;
        this.fourth = fourth;
        this.type = type;
    }

    /**
     * Kind 1: third is the video id and str is the channel id passed to showReplyBox.
     */
    public ItemActionClickListener(CommentAdapter second, String type, String third, String str, CommentItem commentItem) {
        this.kind = 1;
        this.second = second;
        this.type = type;
        this.third = third;
        this.fourth = str;
        this.context = commentItem;
    }

    /**
     * Kind 3: str is the vote id, and voteItem supplies the vote target.
     */
    public ItemActionClickListener(VoteController second, JSONObject jSONObject, String type, String str, VoteController.VoteItem voteItem) {
        this.kind = 3;
        this.second = second;
        this.third = jSONObject;
        this.type = type;
        this.fourth = str;
        this.context = voteItem;
    }
}
