/*
 * Builds a read-only comment row for the channel information list from a post's JSON. The
 * constructor wraps the post in an api.CommentItem, and each getView call fills the author, its
 * avatar placeholder, the creation time text and the message from that wrapper.
 */
package items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import ui.items.ListItem;

/**
 * A popular comment of the channel, view type 6. Only the author, time and text are shown; the
 * vote and reply buttons of the layout are hidden here.
 */
public final class CommentItem implements ListItem {
    public final FragmentActivity context;
    public final api.CommentItem comment;

    public CommentItem(FragmentActivity context, JSONObject post) {
        this.context = context;
        // The post's own nickname is shown, or its uuid when it has none
        this.comment = new api.CommentItem(context, post, post.optString("nickname", post.optString("uuid")), false, false);
    }

    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // Texts are set on every call, because a reused view still shows the previous comment.
        View view = convertView;
        if (view == null) {
            // Buttons and the reply area are hidden only when a view is first inflated; a reused
            // convertView is taken to be one inflated here, with them already hidden.
            view = inflater.inflate(R.layout.infoitem_comment, null);
            view.findViewById(R.id.info_item_comment_like_button_cl).setVisibility(View.GONE);
            view.findViewById(R.id.info_item_comment_dislike_button_cl).setVisibility(View.GONE);
            view.findViewById(R.id.info_item_comment_reply_button_cl).setVisibility(View.GONE);
            view.findViewById(R.id.info_item_comment_share_button_cl).setVisibility(View.GONE);
            view.findViewById(R.id.info_item_comment_report_button_iv).setVisibility(View.GONE);
            view.findViewById(R.id.info_item_comment_reply_rl).setVisibility(View.GONE);
        }
        // The author line and its avatar placeholder both read parentId from the wrapper.
        TvUtils.setTextOrHide((TextView) view.findViewById(R.id.info_item_comment_user_nickname_tv), comment.parentId);
        TvUtils.setAvatarPlaceholder((TextView) view.findViewById(R.id.info_item_comment_user_nickname_icon_tv), comment.parentId);
        TvUtils.setTextOrHide((TextView) view.findViewById(R.id.info_item_comment_time_tv), comment.createdText);
        TvUtils.setTextOrHide((TextView) view.findViewById(R.id.info_item_comment_message_tv), comment.content);
        return view;
    }
}
