/*
 * Binds one episode row in the player's info list and wires its tap to EpisodeClickListener. Each
 * bind highlights the row if the player is playing it and dims it if it was already watched. It
 * fills the title, subtitle, time, view count, brand, tag and thumbnail, and sizes a watched-time
 * bar from LocalDataCache. Optional parts depend on the UserSettings JSON values
 * episodeSettings.subtitleEnable and timeProgressSettings.enable. Views come from an
 * EpisodeViewHolder cached in the view tag, so each bind must reset what an earlier episode may
 * have set.
 */
package app.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import live.free.tv.MainPage;
import live.free.tv.player.PlayerContainer;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import app.ads.tracking.LocalDataCache;
import app.ads.tracking.UserSettings;

import api.ChannelItem;
import api.ContentItem;
import api.UrlItem;

public final class EpisodeItem implements InfoItem {

    public final Context context;
    public final UrlItem episode;

    public EpisodeItem(Context context, UrlItem episode) {
        this.context = context;
        this.episode = episode;
    }

    @Override
    public int getViewType() {
        // Type 0 separates episode rows from the other row kinds, so only views built here,
        // carrying an EpisodeViewHolder tag, come back as convertView.
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ChannelItem channel) {
        View view;
        EpisodeViewHolder holder;

        // A fresh view is inflated and its child lookups are cached once in a holder stored as the
        // tag; a recycled view reuses that holder.
        if (convertView == null) {
            view = inflater.inflate(R.layout.infoitem_episode, null);
            holder = new EpisodeViewHolder();
            holder.root = (ViewGroup) view.findViewById(R.id.infoitem_episode_root);
            holder.thumbnail = (ImageView) view.findViewById(R.id.infoitem_episode_thumbnail_iv);
            holder.brandIcon = (ImageView) view.findViewById(R.id.infoitem_episode_brand_iv);
            holder.tagView = (TextView) view.findViewById(R.id.infoitem_episode_tag_tv);
            holder.subscriptView = (TextView) view.findViewById(R.id.infoitem_episode_subscript_tv);
            holder.mainTitleView = (TextView) view.findViewById(R.id.infoitem_episode_main_title_tv);
            holder.subTitleView = (TextView) view.findViewById(R.id.infoitem_episode_sub_title_tv);
            holder.timeView = (TextView) view.findViewById(R.id.infoitem_episode_time_tv);
            holder.viewCountView = (TextView) view.findViewById(R.id.infoitem_episode_view_count_tv);
            holder.timeContainer = (CardView) view.findViewById(R.id.infoitem_media_time_container_cv);
            holder.watchedProgress = (RelativeLayout) view.findViewById(R.id.infoitem_media_watched_time_progress_rl);
            holder.unwatchedProgress = (RelativeLayout) view.findViewById(R.id.infoitem_media_unwatched_time_progress_rl);
            holder.infoContainer = (LinearLayout) view.findViewById(R.id.infoitem_episode_info_ll);
            view.setTag(holder);
        } else {
            holder = (EpisodeViewHolder) convertView.getTag();
            view = convertView;
        }

        // The listener is replaced on every bind so that a recycled row opens this episode and the
        // adapter's channel, not the ones it showed before.
        holder.root.setOnClickListener(new EpisodeClickListener(this, channel));

        /* Check if this episode is playing currently */
        ContentItem activeChannel = null;
        ContentItem activeEpisode = null;
        Context ctx = this.context;
        // Only a MainPage context exposes the player; with any other context both stay null and
        // the row is never marked as playing.
        if (ctx instanceof MainPage) {
            PlayerContainer playerContainer = ((MainPage)ctx).playerContainer;
            activeChannel = playerContainer.getPlayingChannel();
            activeEpisode = playerContainer.getPlayingEpisode();
        }
        ContentItem uEpisode = this.episode;
        // The row counts as playing if its id equals either the current channel's id or the
        // current episode's id.
        boolean isPlaying = (activeChannel != null && uEpisode.id.equals(activeChannel.id)) ||
                            (activeEpisode != null && uEpisode.id.equals(activeEpisode.id));
        boolean isWatched = LocalDataCache.isWatched(ctx, channel.id, uEpisode.id);

        holder.root.setBackgroundResource(isPlaying ? R.color.gray20 : R.drawable.bg_item);
        // A watched row fades to 30% opacity, except while it is playing, when the gray background
        // marks it and full opacity is kept.
        holder.root.setAlpha(isWatched && !isPlaying ? 0.3f : 1.0f);

        /* Show Texts */
        TvUtils.setColoredTextOrHide(uEpisode.getTitle(), ctx.getResources().getColor(R.color.freetv_dark_text_primary), holder.mainTitleView);

        String subTitle = "";
        // Without saved episodeSettings, the empty JSON default makes subtitleEnable false, so the
        // subtitle view receives an empty string.
        JSONObject settings = UserSettings.getJsonObject(ctx, "episodeSettings", "{}");
        if (settings.optBoolean("subtitleEnable")) {
            subTitle = uEpisode.subTitle;
        }
        TvUtils.setColoredTextOrHide(subTitle, ctx.getResources().getColor(R.color.freetv_dark_text_secondary), holder.subTitleView);
        TvUtils.setColoredTextOrHide(uEpisode.getTimeText(ctx), ctx.getResources().getColor(R.color.freetv_dark_text_secondary), holder.timeView);
        TvUtils.setColoredTextOrHide(uEpisode.getViewCountText(ctx), ContextCompat.getColor(ctx, R.color.freetv_dark_text_secondary), holder.viewCountView);
        TvUtils.setTextOrHide(holder.subscriptView, uEpisode.subscript);

        /* Set Images */
        TvUtils.setBrandIcon(ctx, uEpisode.brand, uEpisode.source, holder.brandIcon);
        TvUtils.bindStickerTag(ctx, uEpisode.getProgramStatus(), holder.tagView);
        TvUtils.loadImageInto(this.context, uEpisode.thumbnail, holder.thumbnail, -1, null, uEpisode.imageGravity);
        int timeVis = holder.timeView.getVisibility();
        int countVis = holder.viewCountView.getVisibility();

        /* Add separator if both exist */
        if (timeVis == View.VISIBLE && countVis == View.VISIBLE) {
            String separator = holder.viewCountView.getText().toString();
            TvUtils.setTextOrHide(holder.viewCountView, " • " + separator);
        }

        /* Hide info container if no metadata */
        int visibility = (timeVis == View.GONE && countVis == View.GONE) ? View.GONE : View.VISIBLE;
        holder.infoContainer.setVisibility(visibility);
        // The bar is hidden first so a recycled row never keeps a bar from an earlier episode; the
        // block below shows it again when it applies.
        holder.timeContainer.setVisibility(View.GONE);

        /* Watched Time Progress Bar */
        JSONObject watchInfo = LocalDataCache.getWatchedInfo(ctx, channel.id, uEpisode.id);

        JSONObject timeProgressSettings = UserSettings.getJsonObject(ctx, "timeProgressSettings", "{}");
        boolean timeProgressEnable = timeProgressSettings.optBoolean("enable");

        // The bar needs saved watch info, the enable setting, a channel that is not live, and a
        // playingOrder for which TvUtils.hasFlag is false.
        if (watchInfo != null && timeProgressEnable && !channel.live && !TvUtils.hasFlag(channel.playingOrder)) {
            int pos = watchInfo.optInt("playedTime");
            int dur = watchInfo.optInt("videoDuration");

            // Both values must be nonzero. The two layout weights split the bar, so playedTime 30
            // and videoDuration 120 give weights 30 and 90, filling a quarter of it.
            if (pos != 0 && dur != 0) {
                LinearLayout.LayoutParams playedParam = (LinearLayout.LayoutParams) holder.watchedProgress.getLayoutParams();
                LinearLayout.LayoutParams unplayedParam = (LinearLayout.LayoutParams) holder.unwatchedProgress.getLayoutParams();

                holder.timeContainer.setVisibility(View.VISIBLE);
                playedParam.weight = pos;
                unplayedParam.weight = dur - pos;
                holder.watchedProgress.setLayoutParams(playedParam);
                holder.unwatchedProgress.setLayoutParams(unplayedParam);
            }
        }
        /* End For Watched Time Progress Bar */
        return view;
    }

    public static final class EpisodeViewHolder {
        public ViewGroup root;
        public ImageView thumbnail;
        public ImageView brandIcon;
        public TextView tagView;
        public TextView subscriptView;
        public TextView mainTitleView;
        public TextView subTitleView;
        public TextView timeView;
        public TextView viewCountView;
        public CardView timeContainer;
        public RelativeLayout watchedProgress;
        public RelativeLayout unwatchedProgress;
        public LinearLayout infoContainer;
    }
}
