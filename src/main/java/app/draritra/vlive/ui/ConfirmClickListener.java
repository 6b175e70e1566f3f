/*
 * Carries the arguments for one of four click actions in eight generic fields and, on click, casts
 * them back for the branch named by kind. The first two constructors fix kind at 0 and 1 and place
 * their arguments in set slots. The third lets the caller choose both the kind and the slots, for
 * the comment-report and share branches. Each branch must read the fields in exactly the slots its
 * constructor filled, or a ClassCastException follows at click time.
 */
package app.draritra.vlive.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ui.listeners.DialogFactory;

import app.player.ui.CommentAdapter;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

import api.CommentItem;

import comment.ui.CommentUtils;

public final class ConfirmClickListener implements View.OnClickListener {
  public final Object owner;
  public final Object extra;
  public final String text;
  public final Object text1;
  public final Object text2;
  public final Object text3;
  public final Object widget;
  public final int kind;
  /**
   * Kind 0 puts the dialog in extra, the edit text in widget and the four strings in text to
   * text3, matching the order onConfirmClick takes them.
   */
  public ConfirmClickListener(BaseActivity act, Dialog dialog, EditText editText, String hint, String captchaCode, String deviceId, String email)
  {
    kind = 0;
    owner = act;
    extra = dialog;
    widget = editText;
    text = hint;
    text1 = captchaCode;
    text2 = deviceId;
    text3 = email;
  }

  /**
   * Kind 1 puts non-string objects in text1 to text3: the ProgressBar, the submit TextView and the
   * submit button. The third constructor types those slots as String, so it could not carry them.
   */
  public ConfirmClickListener(MainPage p, EditText forbiddenContent, TextView content, ProgressBar submitProgress, TextView submitText, String error, View submitButton) {
    kind = 1;
    owner = p;
    widget = forbiddenContent;
    extra = content;
    text1 = submitProgress;
    text2 = submitText;
    text = error;
    text3 = submitButton;
  }

  /**
   * Used for kinds 2 and above; text1 to text3 accept only strings here, so a context, Runnable or
   * JSON object must go in owner, extra or widget.
   */
  public ConfirmClickListener(Object owner, Object extra, String text, String text1, String text2, String text3, Object widget, int kind)
  {
    this.kind = kind;
    this.owner = owner;
    this.extra = extra;
    this.text = text;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.widget = widget;
  }

  @Override public final void onClick(View v) {
    switch (kind) {
      case 0: {
        BaseActivity.onConfirmClick((BaseActivity) owner, (Dialog) extra, (EditText) widget, text, (String) text1, (String) text2, (String) text3, v);
        break;
      }
      case 1:
          MainPage.submitFullscreenInput((MainPage) owner, (EditText) widget, (TextView) extra, (ProgressBar) text1, (TextView) text2, text, (View) text3);
        break;
      case 2: {
        CommentAdapter adapter = (CommentAdapter) owner;
        CommentItem c = (CommentItem) extra;
        String avatar = (String) text1;
        String name = (String) text2;
        String humanTime = (String) text3;
        Context ctx = (Context) widget;

        // Records the comment's id on the adapter before showing the report menu. The menu's
        // target JSON comes from the adapter's content type, channel and video ids, and its
        // message JSON from this comment's text, avatar, name and time.
        adapter.pendingReplyId = c.id;
        DialogFactory.getCommentReportMenuDialog(ctx,
            CommentUtils.buildTargetJson(adapter.contentType, adapter.channelId, adapter.videoId),
            CommentUtils.buildMessageJson(text, avatar, name, humanTime)).show();

        break;
      }

      default: {

        // For the share kind, owner must be a Runnable; it runs before shareContent is called, so
        // an exception thrown by it prevents the share.
        Runnable r = (Runnable) owner;
        Context con = (Context) extra;
        String title = text;
        String desc = (String) text1;
        String image = (String) text2;
        String page = (String) text3;
        JSONObject shareInfo = (JSONObject) widget;

        r.run();

        TvUtils.shareContent(con, title, desc, null, image, page, shareInfo);

        break;
      }
    }
  }
}
