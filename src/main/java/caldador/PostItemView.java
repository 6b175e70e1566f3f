/*
 * Binds a forum-style post row. Each display field is read from the nested "appearance" object and
 * falls back to the same key at the top level. The reaction counts decide whether the row shows a
 * relative creation time or the like, dislike and reply counts. The isRead flag sets the title's
 * color and weight, and a click handler kept on the holder is retargeted to the current item on
 * each bind.
 */
package caldador;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme2.ThemeRegistry;

import com.makeramen.roundedimageview.RoundedImageView;

import live.free.tv.fragments.VectorFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class PostItemView implements CaldaDor {

    public final Context context;
    public final JSONObject data;

    public CaldaDor.ItemListener listener;

    public PostItemView(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, int position) {
        if (listener != null) {
            listener.onImpression(data);
        }

        PostViewHolder holder;

        if (convertView == null) {
            holder = new PostViewHolder();
            convertView = inflater.inflate(R.layout.caldador_post, null);

            holder.rootView = convertView.findViewById(R.id.caldador_post_root_cl);
            holder.thumbnailView = convertView.findViewById(R.id.caldador_post_thumbnail_iv);
            holder.mainTitleText = convertView.findViewById(R.id.caldador_post_main_title_tv);
            holder.headerText = convertView.findViewById(R.id.caldador_post_header_tv);
            holder.subscriptText = convertView.findViewById(R.id.caldador_post_subscript_tv);
            holder.brandIconView = convertView.findViewById(R.id.caldador_post_brand_iv);
            holder.likeCountText = convertView.findViewById(R.id.caldador_post_like_count_tv);
            holder.dislikeCountText = convertView.findViewById(R.id.caldador_post_dislike_count_tv);
            holder.replyCountText = convertView.findViewById(R.id.caldador_post_reply_count_tv);
            holder.timeText = convertView.findViewById(R.id.caldador_post_time_tv);
            holder.reactionLayout = convertView.findViewById(R.id.caldador_post_reaction_cl);

            convertView.setTag(R.id.view_tag_holder, holder);
        } else {
            holder = (PostViewHolder) convertView.getTag(R.id.view_tag_holder);
        }

        JSONObject postAppearance = data.optJSONObject("appearance");
        // With no "appearance" object, both lookups below read the same object, so the fallback
        // changes nothing.
        if (null == postAppearance) { postAppearance = data; }

        // The fallback is used only when the key is missing. Example: appearance {"mainTitle":"A"}
        // gives "A", while appearance {} with data {"mainTitle":"B"} gives "B".
        String mainTitle = postAppearance.optString("mainTitle", data.optString("mainTitle"));
        TvUtils.setTextOrHide(holder.mainTitleText, mainTitle);

        String thumbnail = postAppearance.optString("thumbnail", data.optString("thumbnail"));
        String imageGravity = postAppearance.optString("imageGravity", data.optString("imageGravity"));
        TvUtils.loadImageInto(context, thumbnail, holder.thumbnailView, -1, null, imageGravity);

        String header = postAppearance.optString("header", data.optString("header"));
        TvUtils.setTextOrHide(holder.headerText, header);

        String subscript = postAppearance.optString("subscript", data.optString("subscript"));
        TvUtils.setTextOrHide(holder.subscriptText, subscript);

        String brand = postAppearance.optString("brand", data.optString("brand"));
        // The brand icon is bound with an empty source.
        TvUtils.setBrandIcon(context, brand, "", holder.brandIconView);

        // The counts are compared as text, so only the exact string "0", or a missing key, counts
        // as no reaction.
        String likeCount = postAppearance.optString("likeCount", "0");
        String dislikeCount = postAppearance.optString("dislikeCount", "0");
        String replyCount = postAppearance.optString("replyCount", "0");
        if (likeCount.equals("0") && dislikeCount.equals("0") && replyCount.equals("0")) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.reactionLayout.setVisibility(View.GONE);
            // "created" comes from "extra", or from the top level if there is no "extra", and is
            // turned from seconds into milliseconds; a missing value gives 0.
            JSONObject extra = data.optJSONObject("extra");
            if (extra == null) { extra = data; }
            long timeInter = extra.optLong("created") * 1000;
            String timeText = TvUtils.formatRelativeTime(timeInter, context);
            TvUtils.setTextOrHide(holder.timeText, timeText);
        } else {
            holder.timeText.setVisibility(View.GONE);
            holder.reactionLayout.setVisibility(View.VISIBLE);
            // These reads have no default, so a missing key passes "".
            TvUtils.setTextOrHide(holder.likeCountText, postAppearance.optString("likeCount"));
            TvUtils.setTextOrHide(holder.dislikeCountText, postAppearance.optString("dislikeCount"));
            TvUtils.setTextOrHide(holder.replyCountText, postAppearance.optString("replyCount"));
        }

        // read & unread style
        if (data.optBoolean("isRead")) {
            int textColor = ThemeRegistry.resolveColor(context, R.attr.textColorSecondary);
            holder.mainTitleText.setTextColor(textColor);
            holder.mainTitleText.setTypeface(Typeface.DEFAULT);
        } else {
            int textColor = ThemeRegistry.resolveColor(context, R.attr.textColorPrimary);
            holder.mainTitleText.setTextColor(textColor);
            holder.mainTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // As in the other rows, the handler is kept on the holder and retargeted, so a reused row
        // opens its current post.
        if (holder.clickListener == null) {
            holder.clickListener = new ClickHandler(context, data);
        } else {
            holder.clickListener.setData(data);
        }
        holder.rootView.setOnClickListener(holder.clickListener);

        return convertView;
    }

    @Override
    public final int getViewType() {
        return 17;
    }

    @Override
    public final JSONObject getData() { return data; }

    @Override
    public final void clear() {

    }

    @Override
    public final void setListener(CaldaDor.ItemListener callback) {
        this.listener = callback;
    }

    public static final class PostViewHolder {
        public ViewGroup rootView;
        public RoundedImageView thumbnailView;
        public TextView mainTitleText;
        public TextView headerText;
        public TextView subscriptText;
        public ImageView brandIconView;
        public TextView likeCountText;
        public TextView dislikeCountText;
        public TextView replyCountText;
        public TextView timeText;
        public ViewGroup reactionLayout;

        public ClickHandler clickListener;
    }
}
