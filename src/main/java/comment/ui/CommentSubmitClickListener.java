/*
 * Handles a click on the composer by choosing a follow-up task and running it through an r_2
 * object built from the composer and context. When flag is set, the task is a kind-1
 * CommentThreadTask that shows a promo banner. Otherwise it is a kind-4 MainPageDelayedTask. The
 * r_2 object runs at once when the composer holds no text and no photo. If either is present, it
 * is passed to a discard-confirmation dialog instead.
 */
package comment.ui;

import android.content.Context;
import android.view.View;

import com.applovin.exoplayer2.m.r_2;

import ui.listeners.DialogFactory;

import live.free.tv.MainPage;
import live.free.tv.MainPageDelayedTask;
import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

public final class CommentSubmitClickListener implements View.OnClickListener {
    public final CommentSendView holder;
    public final boolean flag;
    public final Context context;
    public final JSONObject json;
    public final JSONObject target;
    public final boolean flag2;

    public CommentSubmitClickListener(CommentSendView composer, boolean b, MainPage a, JSONObject k, JSONObject n, boolean b2) {
        holder = composer;
        flag = b;
        context = a;
        json = k;
        target = n;
        flag2 = b2;
    }

    @Override
    public final void onClick(View v) {
        // The fields are copied to locals; both branches and the r_2 object use these same values.
        Context context = this.context;
        JSONObject json = this.json;
        JSONObject target = this.target;
        boolean flag2 = this.flag2;
        CommentSendView holder = this.holder;
        Object taskRunnable;
        if (flag) {
            taskRunnable = new CommentThreadTask(holder, context, json, target, flag2);
        } else {
            // This cast needs the context to be a MainPage, which the constructor's parameter type
            // guarantees.
            MainPage p = (MainPage) context;
            MainPageDelayedTask n = new MainPageDelayedTask(p, 4);
            taskRunnable = n;
        }
        r_2 webActionRunnable = new r_2(holder, 3, context, taskRunnable);
        // The text is trimmed, so input made only of spaces counts as empty, while a photo tag on
        // its own still asks for confirmation.
        String comment = holder.input.getText().toString().trim();
        // Unsent text or an attached photo needs confirmation before discarding
        boolean hasContent = TvUtils.isNotNullOrEmpty(comment) || holder.photoPreview.getTag() != null;
        if (hasContent) {
            DialogFactory.getDiscardCommentDialog(context, webActionRunnable).show();
        } else {
            webActionRunnable.run();
        }
    }
}
