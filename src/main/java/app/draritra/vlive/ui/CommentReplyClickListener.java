/*
 * Dispatches one click to one of four behaviours chosen by kind, each reading up to three stored
 * objects cast to the types its branch needs. The branches submit an input dialog, cancel a
 * verification or rating dialog while logging the choice, or toggle a comment's reply list.
 */
package app.draritra.vlive.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import ui.listeners.RatingDialog;
import ui.listeners.VerificationDialog;

import app.player.ui.CommentAdapter;

import live.free.tv.dialogs.FeedbackDialog;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import app.ads.tracking.Analytics;

import api.CommentItem;
import api.TrackingTask;

public final class CommentReplyClickListener implements View.OnClickListener {
  public final Object first;
  public final Object second;
  public final Object third;
  public final int kind;

  public CommentReplyClickListener(Object first, int kind, Object second, Object third)
  {
    this.first = first;
    this.kind = kind;
    this.second = second;
    this.third = third;

  }

  public final void onClick(View p0)
  {
    switch (this.kind) {
      case 0:
        BaseActivity.onSubmitInputClick((BaseActivity) this.first, (AppCompatEditText) this.second, (Dialog) this.third, p0);
        break;
      case 1:
        VerificationDialog dialog = (VerificationDialog) this.first;
        final Context context = (Context) this.second;
        final String source = (String) this.third;

        // The dialog is cancelled first, then a tracking task carrying the source and the "stay"
        // action is posted to the analytics handler's queue.
        dialog.cancel();
        Analytics.getHandler(context).post(new TrackingTask(3, context, source, "stay"));

        break;
      case 2:
        RatingDialog ratingDialog = (RatingDialog) this.first;
        Context context2 = (Context) this.second;
        String source2 = (String) this.third;

        // After closing the rating dialog, this opens the feedback email and then logs the
        // goToFeedback event under the caller's source string.
        ratingDialog.cancel();
        FeedbackDialog.sendFeedbackEmail(context2);
        Analytics.postStringEvent(context2, source2, "goToFeedback");

        break;
      default:

        // Toggles one comment's replies; the expanded flag on the item is the state, and the row's
        // views are updated to match it on each click.
        CommentAdapter adapter = (CommentAdapter) this.first;
        CommentItem c = (CommentItem) this.second;
        CommentAdapter.ViewHolder holder = (CommentAdapter.ViewHolder) this.third;

        // Collapsing hides the replies and rebuilds the view-replies label from the count; with
        // replyCount 4 and pendingVote 1, the placeholder receives "5".
        if (c.expanded) {
          c.expanded = false;
          holder.repliesLayout.setVisibility(View.GONE);

          String hint = adapter.context.getString(R.string.comment_view_reply);
          hint = String.format(hint, String.valueOf(c.replyCount + c.pendingVote));
          TvUtils.setTextOrHide(holder.viewRepliesText, hint);

        } else {
          c.expanded = true;
          // Expanding sets the flag before loading replies through the adapter, and the label
          // switches to the hide-replies text.
          adapter.loadReplies(adapter.context, c);

          String hint = adapter.context.getString(R.string.comment_hide_reply);
          TvUtils.setTextOrHide(holder.viewRepliesText, hint);
        }

        break;
    }
  }
}
