/*
 * Handles two kinds of click, chosen by the mode passed to the constructor, with the four Object
 * fields cast differently in each. Mode 0 toggles one option row in a problem report list,
 * flipping a pressed tag on the clicked view and mirroring it into the ItemInfo, and shows a
 * free-text input only for the "other" option. Any other mode sends the text typed in a
 * CommentAdapter's input, either as a reply to a CommentItem or as a new comment. The sending path
 * clears the input and shows the loading layout first, then logs analytics, then posts a form
 * request whose callback receives the adapter.
 */
package ui.listeners;

import android.content.Context;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import org.json.JSONObject;

import api.ApiClient;
import api.CommentItem;
import api.ItemInfo;
import comment.ui.CommentUtils;
import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;
import live.free.tv.dialogs.ProblemReportDialog;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import app.player.ui.CommentAdapter;
import app.player.ui.PostCommentCallback;
import app.player.ui.ReplyPostCallback;
import push.DeferredTask;
import app.ui.tasks.BannedReplyWriteTask;

/**
 * The four Object fields have no fixed type; their meaning depends on mode and must match the
 * casts in onClick, or a ClassCastException is thrown on click.
 */
public final class CommentActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object holder;
    public final Object type;
    public final Object reply;
    public final Object text;

    /**
     * The constructor arguments map to fields in this order: target to holder, then type, reply
     * and text, with mode last.
     */
    public CommentActionClickListener(Object target, Object type, Object reply, Object text, int mode) {
        this.mode = mode;
        this.holder = target;
        this.type = type;
        this.reply = reply;
        this.text = text;
    }

    @Override
    public final void onClick(final View view) {
        int mode = this.mode;
        Object text = this.text;
        Object reply = this.reply;
        Object type = this.type;
        Object holder = this.holder;
        switch (mode) {
            case 0: {
                // Toggle a problem report option
                ImageView checkView = (ImageView) holder;
                Context context = (Context) type;
                ItemInfo item = (ItemInfo) reply;
                View inputView = (EditText) text;
                // The clicked view must already carry a Boolean under view_tag_pressed; a missing
                // tag fails on unboxing. The new state is the negation of the stored one, written
                // back at once so the next click flips it again.
                boolean pressed = !(Boolean) view.getTag(R.id.view_tag_pressed);
                view.setTag(R.id.view_tag_pressed, Boolean.valueOf(pressed));
                if (pressed) {
                    TvUtils.tintImage(checkView, context.getResources().getColor(TvUtils.resolveAttribute(R.attr.dialogButtonColor, context)));
                    TvUtils.setDrawableListener(checkView, GoogleMaterial.Icon.gmd_check_circle);
                    // item.isPinned (reported when sent) always mirrors the pressed tag set above.
                    item.isPinned = true;
                } else {
                    androidx.concurrent.futures.a_2.h(context, R.color.black_alpha60, checkView);
                    TvUtils.setDrawableListener(checkView, GoogleMaterial.Icon.gmd_radio_button_unchecked);
                    item.isPinned = false;
                }
                // The input row appears only when the option has just been pressed and it is the
                // "other" option; every other case hides it and the keyboard, including unpressing
                // "other".
                if (pressed && item.isOther) {
                    inputView.setVisibility(View.VISIBLE);
                    TvUtils.showKeyboard(context, inputView);
                } else {
                    inputView.setVisibility(View.GONE);
                    TvUtils.hideKeyboard(context, inputView);
                }
                return;
            }
            default: {
                // Send a comment or a reply
                CommentAdapter adapter = (CommentAdapter) holder;
                String action = (String) type;
                CommentItem comment = (CommentItem) reply;
                String atUuid = (String) text;
                EditText input = adapter.commentInput;
                String content = android.support.v4.media.session.e_2.d(input);
                // With empty text only a hint toast is shown; the input, send button and loading
                // layout stay as they are.
                boolean empty = content.isEmpty();
                Context context = adapter.context;
                if (empty) {
                    TvUtils.showToast(0, context.getString(R.string.comment_send_hint_empty));
                } else {
                    // The input is cleared and the send button swapped for the loading layout
                    // before any request, so a second tap cannot resend the same text; the request
                    // callbacks receive the adapter and hold the text separately.
                    input.setText("");
                    adapter.sendButton.setVisibility(View.GONE);
                    adapter.loadingLayout.setVisibility(View.VISIBLE);
                    TvUtils.hideKeyboard(context, input);
                    // When the addComment pop-up is enabled, BannedReplyWriteTask is posted to run
                    // 500 ms later on a new Handler, independent of the request below.
                    if (AppConfig.shouldShowPopUp(context, "addComment", false)) {
                        new Handler().postDelayed(new BannedReplyWriteTask(adapter, 13), 500L);
                    }
                    // Only the "replyComment" and "postComment" actions send anything; another
                    // action string still clears the input and shows the loading layout.
                    if (action.equals("replyComment")) {
                        JSONObject target = CommentUtils.buildTargetJson(adapter.contentType, adapter.channelId, adapter.videoId);
                        JSONObject replyTo = CommentUtils.buildMessageJson(comment.id, atUuid, null, null);
                        // The analytics event is queued on the analytics handler before the
                        // network request is started.
                        Analytics.getHandler(context).post(new DeferredTask(1, context, target, replyTo, "player", content));
                        String targetType = adapter.contentType;
                        String channel = adapter.channelId;
                        String videoId = adapter.videoId;
                        Context requestContext = adapter.context;
                        ReplyPostCallback callback = new ReplyPostCallback(adapter, requestContext, content, comment);
                        // The form always carries type and channel; "video" is added only when the
                        // type is exactly "video", then replyTo, content and atUuid follow.
                        ArrayMap map = android.support.v4.media.session.e_2.b("type", targetType, "channel", channel);
                        if (targetType.equals("video")) {
                            map.put("video", videoId);
                        }
                        map.put("replyTo", comment.id);
                        map.put("content", content);
                        map.put("atUuid", atUuid);
                        // The reply goes to the base URL with funcs=postCommentReply appended, and
                        // ReplyPostCallback gets the content and the parent comment to handle the
                        // outcome.
                        ApiClient.postForm(ApiClient.buildBaseUrl(requestContext) + "&funcs=postCommentReply", map, callback);
                    } else if (action.equals("postComment")) {
                        // The request type comes from analyticsInfo.type, while the analytics target uses
                        // adapter.contentType.
                        String targetType = adapter.analyticsInfo.type;
                        String channel = adapter.channelId;
                        String videoId = adapter.videoId;
                        Analytics.logJsonEventA(context, content, "player", CommentUtils.buildTargetJson(adapter.contentType, channel, videoId));
                        Context requestContext = adapter.context;
                        PostCommentCallback callback = new PostCommentCallback(adapter, requestContext, channel, content, targetType, videoId);
                        ArrayMap map = android.support.v4.media.session.e_2.b("type", targetType, "channel", channel);
                        if (targetType.equals("video")) {
                            map.put("video", videoId);
                        }
                        map.put("content", content);
                        ApiClient.postForm(ApiClient.buildBaseUrl(requestContext) + "&funcs=postComment", map, callback);
                        // After a new top-level comment is sent, the list lets its items take
                        // focus and jumps to position 0.
                        ListView listView = adapter.listView;
                        listView.setItemsCanFocus(true);
                        listView.setSelection(0);
                    }
                }
                return;
            }
        }
    }
}
