/*
 * Binds a recommended-channel row in the player's info list, using the episode row layout but its
 * own view type and a smaller holder. Each bind wires the tap to RecommendClickListener. It fills
 * the title, optional subtitle, time, view count, subscript, brand, tag and thumbnail from the
 * item's channel. Unlike episode rows, it has no playing highlight, watched fading or progress
 * bar.
 */
package app.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import app.ads.tracking.UserSettings;

import api.ChannelItem;
import api.ContentItem;

public final class RecommendItem implements InfoItem {

    public final Context context;
    public final ChannelItem channel;

    public RecommendItem(Context context, ChannelItem channel) {
        this.context = context;
        this.channel = channel;
    }

    @Override
    public int getViewType() {
        // Type 2 keeps recycled views apart from episode rows, which share the layout but carry an
        // EpisodeViewHolder tag that the holder cast here could not take.
        return 2;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ChannelItem channel) {
        View view;
        RecommendViewHolder holder;

        if (convertView == null) {
            view = inflater.inflate(R.layout.infoitem_episode, null);
            holder = new RecommendViewHolder();
            holder.root = (ViewGroup) view.findViewById(R.id.infoitem_episode_root);
            holder.thumbnail = (ImageView) view.findViewById(R.id.infoitem_episode_thumbnail_iv);
            holder.brandIcon = (ImageView) view.findViewById(R.id.infoitem_episode_brand_iv);
            holder.mainTitleView = (TextView) view.findViewById(R.id.infoitem_episode_main_title_tv);
            holder.tagView = (TextView) view.findViewById(R.id.infoitem_episode_tag_tv);
            holder.subscriptView = (TextView) view.findViewById(R.id.infoitem_episode_subscript_tv);
            holder.subTitleView = (TextView) view.findViewById(R.id.infoitem_episode_sub_title_tv);
            holder.timeView = (TextView) view.findViewById(R.id.infoitem_episode_time_tv);
            holder.viewCountView = (TextView) view.findViewById(R.id.infoitem_episode_view_count_tv);
            view.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
            view = convertView;
        }

        // A new listener on every bind keeps a recycled row pointing at this channel.
        holder.root.setOnClickListener(new RecommendClickListener(this));

        // All fields come from this item's channel; the channel parameter, which is the adapter's
        // channel, is not read.
        ContentItem uChannel = this.channel;
        Context ctx = context;

        /* Show Texts */
        TvUtils.setColoredTextOrHide(uChannel.getTitle(), ctx.getResources().getColor(R.color.freetv_dark_text_primary), holder.mainTitleView);

        String subTitle = "";
        // Without saved episodeSettings, the empty JSON default makes subtitleEnable false, so the
        // subtitle view is given an empty string.
        JSONObject settings = UserSettings.getJsonObject(ctx, "episodeSettings", "{}");
        if (settings.optBoolean("subtitleEnable")) {
            subTitle = uChannel.subTitle;
        }

        TvUtils.setColoredTextOrHide(subTitle, ctx.getResources().getColor(R.color.freetv_dark_text_secondary), holder.subTitleView);
        TvUtils.setColoredTextOrHide(uChannel.getTimeText(ctx), ctx.getResources().getColor(R.color.freetv_dark_text_secondary), holder.timeView);
        TvUtils.setColoredTextOrHide(uChannel.getViewCountText(ctx), ContextCompat.getColor(ctx, R.color.freetv_dark_text_secondary), holder.viewCountView);
        TvUtils.setTextOrHide(holder.subscriptView, uChannel.subscript);

        /* Set Images */
        TvUtils.setBrandIcon(ctx, uChannel.brand, uChannel.source, holder.brandIcon);
        TvUtils.bindStickerTag(ctx, uChannel.getProgramStatus(), holder.tagView);
        TvUtils.loadImageInto(context, uChannel.thumbnail, holder.thumbnail, -1, null, uChannel.imageGravity);
        return view;
    }

    /**
     * Holds the looked-up child views of one recommendation row, kept in the root's tag; it leaves
     * out the time container and progress views of the episode layout.
     */
    public static final class RecommendViewHolder {
        public ViewGroup root;
        public ImageView thumbnail;
        public ImageView brandIcon;
        public TextView tagView;
        public TextView mainTitleView;
        public TextView subscriptView;
        public TextView subTitleView;
        public TextView timeView;
        public TextView viewCountView;
    }
}
