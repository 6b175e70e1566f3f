/*
 * Shows a "write a comment" row with the user's avatar placeholder. Tapping the avatar or the
 * prompt posts a CommentEvent carrying the extraData and pendingData set by the host. getView
 * reports an impression on every bind and inflates one of two layouts chosen by the view type. It
 * also rebinds click handling each time a view is reused.
 */
package caldador;

import app.ads.tracking.UserSettings;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import events.CommentEvent;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.SettingsCache;

public final class CommentSendItem implements CaldaDor {

    public static final class CommentSendHolder {
        public TextView iconView;
        public TextView commentView;

        public ClickHandler clickHandler;
    }

    public final Context context;
    public final JSONObject data;
    /**
     * Set by the host after construction; it is null until then and is passed to CommentEvent as
     * it stands, like extraData.
     */
    public JSONObject pendingData;
    public JSONObject extraData;
    /**
     * The only constructor sets this to 1, so getViewType returns 23 and the post layout is used.
     */
    public final int layoutVariant;

    public ItemListener listener;

    public CommentSendItem(FragmentActivity context) {
        this.context = context;
        this.data = new JSONObject();
        try {
            this.data.put("type", "commentSend");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.layoutVariant = 1;
    }

    @Override
    public final int getViewType() {
        // 23 selects caldador_comment_send_post in getView, and 22 selects caldador_comment_send.
        if (this.layoutVariant == 1) {
            return 23;
        }
        return 22;
    }

    @Override
    public final void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final JSONObject getData() {
        return this.data;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, int position) {
        // The listener is told on every bind, including for reused views.
        if (this.listener != null) {
            this.listener.onImpression(this.data);
        }

        CommentSendHolder holder;
        if (convertView == null) {
            holder = new CommentSendHolder();

            final int viewId;
            if (getViewType() == 23) {
                viewId = R.layout.caldador_comment_send_post;
            } else {
                viewId = R.layout.caldador_comment_send;
            }
            convertView = inflater.inflate(viewId, null);
            holder.iconView = (TextView) convertView.findViewById(R.id.caldador_comment_send_icon_tv);
            holder.commentView = (TextView) convertView.findViewById(R.id.caldador_comment_send_comment_tv);

            holder.clickHandler = new ClickHandler(this.context, this.data);

            // The holder is stored under the view_tag_holder key rather than the plain tag, and
            // reused views are read back by that same key.
            convertView.setTag(R.id.view_tag_holder, holder);
        } else {
            holder = (CommentSendHolder) convertView.getTag(R.id.view_tag_holder);
        }

        // Rebinding makes a reused view's handler point at this item's data.
        holder.clickHandler.setData(this.data);

        TvUtils.setAvatarPlaceholder(holder.iconView, UserSettings.getUserNickname(this.context));

        // Listeners are reassigned on each bind, so a reused view calls this item's composer with
        // the extraData and pendingData it holds at tap time.
        holder.iconView.setOnClickListener(v -> openCommentComposer());

        holder.commentView.setOnClickListener(v -> openCommentComposer());

        return convertView;
    }

    @Override
    public final void clear() {

    }

    // Opens the post composer for the thread the host set in extraData (the forum)
    private void openCommentComposer() {
        EventBus.getDefault().post(new CommentEvent(this.extraData, this.pendingData, false));
    }
}
