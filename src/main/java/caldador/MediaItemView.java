/*
 * Binds one JSON-described content item into a recycled media row. getView reports an impression,
 * builds or reuses a holder kept under a keyed view tag, and resets the optional views. It fills
 * titles, time, view count, ranking, thumbnail, brand and sticker through TvUtils helpers, then
 * joins the metadata texts with bullet separators. Channel-type items get a remove, subscribe or
 * bookmark action icon, and other items forced to "remove" get a history-removal icon.
 * Personal-tab items then switch to an expired state or an alarm tag. The resolved colors and the
 * bookmark icons are cached on the instance across calls.
 */
package caldador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import icons.IconDrawable;

import api.ChannelItem;
import api.ContentItem;

import images.ImageLoader;

import live.free.tv.fragments.VectorFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class MediaItemView implements CaldaDor {

    public final Context context;
    public final JSONObject data;

    /**
     * Stays null until setListener is called; while null, no impressions are reported.
     */
    public CaldaDor.ItemListener listener;

    // add/done icons for the bookmark action, created on first use
    public IconDrawable addIcon;
    public IconDrawable doneIcon;

    /**
     * White marks a color as not yet resolved: getView replaces each white value with a theme or
     * resource color the first time it is needed, so a theme color that really is white is looked
     * up again on every bind.
     */
    public int primaryColor = android.graphics.Color.WHITE;
    public int secondaryColor = android.graphics.Color.WHITE;
    public int neutralColor = android.graphics.Color.WHITE;

    public MediaItemView(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
        this.addIcon = null;
        this.doneIcon = null;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, int position) {
        // Fires on every bind, including when a recycled row is rebound to this item.
        if (listener != null) {
            listener.onImpression(data);
        }

        MediaItemView.MediaViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.caldador_media, null);

            holder = new MediaItemView.MediaViewHolder();
            holder.rootView = (ViewGroup) convertView.findViewById(R.id.caldador_media_root_cl);
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.caldador_media_thumbnail_iv);
            holder.brandIconView = (ImageView) convertView.findViewById(R.id.caldador_media_brand_iv);
            holder.actionIconView = (ImageView) convertView.findViewById(R.id.caldador_media_action_iv);
            holder.subscriptText = (TextView) convertView.findViewById(R.id.caldador_media_subscript_tv);
            holder.rankingText = (TextView) convertView.findViewById(R.id.caldador_media_ranking_tv);
            holder.mainTitleText = (TextView) convertView.findViewById(R.id.caldador_media_main_title_tv);
            holder.subTitleText = (TextView) convertView.findViewById(R.id.caldador_media_sub_title_tv);
            holder.tagText = (TextView) convertView.findViewById(R.id.caldador_media_tag_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.caldador_media_time_tv);
            holder.viewCountText = (TextView) convertView.findViewById(R.id.caldador_media_view_count_tv);
            holder.alarmTagText = (TextView) convertView.findViewById(R.id.caldador_media_alarm_tag_tv);
            holder.invalidText = convertView.findViewById(R.id.media_invalid_tv);

            // The else branch reads the holder back under this same key, so any convertView handed
            // in must come from this layout; a view from another layout would fail the cast or
            // yield null.
            convertView.setTag(R.id.view_tag_holder, holder);
        } else {
            holder = (MediaViewHolder) convertView.getTag(R.id.view_tag_holder);
        }

        // One click handler lives with each row and is retargeted with setData, so a reused row
        // opens the item now bound to it, not the one it first showed.
        if (holder.clickListener == null) {
            holder.clickListener = new ClickHandler(context, data);
        } else {
            holder.clickListener.setData(data);
        }
        holder.rootView.setOnClickListener(holder.clickListener);

        // A recycled row may still show these from its previous item; the branches below turn them
        // back on only when needed.
        holder.invalidText.setVisibility(View.GONE);
        holder.actionIconView.setVisibility(View.GONE);
        holder.alarmTagText.setVisibility(View.GONE);

        if (primaryColor == android.graphics.Color.WHITE) {
            primaryColor = ContextCompat.getColor(context, TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context));
        }
        if (secondaryColor == android.graphics.Color.WHITE) {
            secondaryColor = ContextCompat.getColor(context, TvUtils.resolveThemeAttr(R.attr.textColorSecondary, context));
        }

        // ContentItem and, further down, ChannelItem are both parsed from the same data object.
        ContentItem contentItem = new ContentItem(data);

        TvUtils.setColoredTextOrHide(contentItem.getTitle(), primaryColor, holder.mainTitleText);
        // Items whose source is "facebookApp" allow up to five title lines; all others allow two.
        if (contentItem.source.equals("facebookApp")) {
            holder.mainTitleText.setMaxLines(5);
        } else {
            holder.mainTitleText.setMaxLines(2);
        }
        TvUtils.setColoredTextOrHide(contentItem.subTitle, secondaryColor, holder.subTitleText);
        TvUtils.setColoredTextOrHide(contentItem.getTimeText(context), secondaryColor, holder.timeText);
        TvUtils.setColoredTextOrHide(contentItem.getViewCountText(context), secondaryColor, holder.viewCountText);

        TvUtils.setTextOrHide(holder.subscriptText, contentItem.subscript);
        TvUtils.setTextOrHide(holder.rankingText, contentItem.ranking);
        TvUtils.loadImageInto(context, contentItem.thumbnail, holder.thumbnailView, -1, null, contentItem.imageGravity);

        TvUtils.setBrandIcon(context, contentItem.brand, contentItem.source, holder.brandIconView);

        TvUtils.bindStickerTag(context, contentItem.getProgramStatus(), holder.tagText);

        // Separator
        String viewCountText = holder.viewCountText.getText().toString();
        // The texts are read back from the views, so the separators follow what was actually set.
        // The endsWith checks stop " • " from being appended twice. Example: subtitle "News", view
        // count "1K", time "2h" gives "1K • " here and then "2h • " in the block below.
        String subTitleText = holder.subTitleText.getText().toString();
        String timeText = holder.timeText.getText().toString();

        // Only one separator is added for the subtitle: after the view count if there is one,
        // otherwise after the time.
        if (!subTitleText.isEmpty()) {
            if (!viewCountText.isEmpty() && !viewCountText.endsWith(" \u2022 ")) {
                viewCountText += " \u2022 ";
                TvUtils.setTextOrHide(holder.viewCountText, viewCountText);
            } else if (!timeText.isEmpty() && !timeText.endsWith(" \u2022 ")) {
                timeText += " \u2022 ";
                TvUtils.setTextOrHide(holder.timeText, timeText);
            }
        }

        // The time gets its own separator only when a view count is present as well.
        if (!viewCountText.isEmpty() && !timeText.isEmpty() && !timeText.endsWith(" \u2022 ")) {
            timeText += " \u2022 ";
            TvUtils.setColoredTextOrHide(timeText, secondaryColor, holder.timeText);
        }

        // channel-type items get an action icon
        if (TvUtils.isChannelType(contentItem.type)) {
            // Supplies forceShowActionType and isVisible for the three action branches: "remove"
            // shows a remove icon with a confirmation dialog, a visible channel gets a subscribe
            // toggle, and any other channel gets a bookmark toggle.
            ChannelItem channelItem = new ChannelItem(data);

            // bind action icon
            if (channelItem.forceShowActionType.equals("remove")) {
                // The remove and bookmark icons use 12dp padding; the subscribe icon uses 10dp.
                int padding = TvUtils.dpToPx(context, 12);
                holder.actionIconView.setPadding(padding, padding, padding, padding);

                holder.actionIconView.setVisibility(View.VISIBLE);
                androidx.concurrent.futures.a_2.h(context, R.color.freetv_red, holder.actionIconView);
                TvUtils.markDrawable(holder.actionIconView, GoogleMaterial.Icon.gmd_remove_circle);

                // ask before removing
                holder.actionIconView.setOnClickListener(v -> TvUtils.showRemoveSubscriptionDialog(context, channelItem));
            } else if (channelItem.isVisible(context)) {
                int padding = TvUtils.dpToPx(context, 10);
                holder.actionIconView.setPadding(padding, padding, padding, padding);

                holder.actionIconView.setVisibility(View.VISIBLE);

                // Passed to bindSubscribeButton as its state callbacks; they only retint the icon
                // this holder owns.
                Runnable subscribedCallback = new Runnable() {
                    @Override
                    public void run() {
                        TvUtils.tintImage(holder.actionIconView, ContextCompat.getColor(context, R.color.freetv_primary_active));
                    }
                };

                Runnable changeToUnsubscribedCallback = new Runnable() {
                    @Override
                    public void run() {
                        TvUtils.tintImage(holder.actionIconView, ContextCompat.getColor(context, R.color.freetv_newgrey));
                    }
                };
                TvUtils.bindSubscribeButton(context, holder.actionIconView, subscribedCallback, changeToUnsubscribedCallback, "list", channelItem);
            } else {
                int padding = TvUtils.dpToPx(context, 12);
                holder.actionIconView.setPadding(padding, padding, padding, padding);

                // Both drawables are built once per instance and then shared. Each callback just
                // swaps which one the action view shows.
                if (this.addIcon == null) {
                    IconDrawable icon = new IconDrawable(context);
                    icon.setIcon(new GoogleMaterial().getIcon("gmd_add"));
                    this.addIcon = icon;
                }
                if (this.doneIcon == null) {
                    IconDrawable done = new IconDrawable(context);
                    done.setIcon(new GoogleMaterial().getIcon("gmd_done"));
                    this.doneIcon = done;
                }

                Runnable addCallback = new Runnable() {
                    @Override
                    public void run() {
                        // change icon to done
                        holder.actionIconView.setImageDrawable(doneIcon);
                    }
                };

                Runnable removeCallback = new Runnable() {
                    @Override
                    public void run() {
                        // change icon to add
                        holder.actionIconView.setImageDrawable(addIcon);
                    }
                };

                TvUtils.bindBookmarkButton(context, holder.actionIconView, addCallback, removeCallback, "list", channelItem);
            }
            // Applies to all three channel branches, including the bookmark branch, which never
            // sets visibility itself.
            holder.actionIconView.setVisibility(View.VISIBLE);
        } else if (contentItem.forceShowActionType.equals("remove")) {
            ChannelItem channelItem = new ChannelItem(data);

            int padding = TvUtils.dpToPx(context, 12);
            holder.actionIconView.setPadding(padding, padding, padding, padding);

            holder.actionIconView.setVisibility(View.VISIBLE);
            androidx.concurrent.futures.a_2.h(context, R.color.freetv_red, holder.actionIconView);
            TvUtils.markDrawable(holder.actionIconView, GoogleMaterial.Icon.gmd_remove_circle);

            // ask before removing
            holder.actionIconView.setOnClickListener(v -> TvUtils.showRemoveHistoryDialog(context, channelItem));
        }

        // Extra personal tab part, if necessary
        // remember that caldador can be reused among different categories
        if (TvUtils.isPersonalTab(contentItem.getVectorName()) && contentItem.forceShowActionType.equals("")) {
            // Items carrying a forced action type are excluded by the condition above, so they
            // keep their action icon.
            holder.actionIconView.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            holder.viewCountText.setVisibility(View.GONE);

            // The expired row gets neutral text, loses its decorations and thumbnail, and has its
            // click listener removed so it does nothing when tapped. The next bind restores the
            // listener and hides the invalid label again.
            if (contentItem.isExpired()) {
                // expire logic
                if (neutralColor == android.graphics.Color.WHITE) {
                    neutralColor = context.getResources().getColor(R.color.freetv_neutral_text);
                }
                holder.mainTitleText.setTextColor(neutralColor);
                holder.subTitleText.setTextColor(neutralColor);
                holder.timeText.setTextColor(neutralColor);
                holder.viewCountText.setTextColor(neutralColor);
                holder.subscriptText.setVisibility(View.GONE);
                holder.brandIconView.setVisibility(View.GONE);
                holder.tagText.setVisibility(View.GONE);
                // The pending load is cancelled before the image is cleared, so a late result
                // cannot refill the row.
                ImageLoader.getInstance().cancel(holder.thumbnailView);
                holder.thumbnailView.setImageDrawable(null);
                holder.rootView.setOnClickListener(null);

                holder.invalidText.setVisibility(View.VISIBLE);
            } else {
                // expire soon logic
                if (contentItem.expireTime != 0 && contentItem.expireTime < 259200) {  // 3 days
                    holder.alarmTagText.setText(context.getString(R.string.video_expire_soon));
                    if (contentItem.expireBadge) {
                        holder.alarmTagText.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_rect_md_red_400));
                    } else {
                        holder.alarmTagText.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_rect_neutral_icon));
                    }
                    holder.alarmTagText.setVisibility(View.VISIBLE);
                } else if (contentItem.newVideoCount != 0) {
                    holder.alarmTagText.setText(context.getString(R.string.video_has_updated));
                    holder.alarmTagText.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_rect_yellow));
                    holder.alarmTagText.setVisibility(View.VISIBLE);
                }
            }
        }

        // hide subscript and brand icons for items still in "lock" state
        if (TvUtils.getDaysSince(context) < contentItem.availableOnDay) {
            holder.subscriptText.setVisibility(View.GONE);
            holder.brandIconView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public final int getViewType() {
        // The holder cast in getView depends on each convertView matching this item's layout.
        return 8;
    }

    @Override
    public final JSONObject getData() { return data; }

    @Override
    public final void clear() {

    }

    @Override
    public final void setListener(CaldaDor.ItemListener callback) {
        listener = callback;
    }

    /**
     * Filled once when a row is inflated. clickListener is created later, by the first getView
     * that binds the row.
     */
    public static final class MediaViewHolder {
        public ImageView thumbnailView;
        public ImageView brandIconView;
        public ImageView actionIconView;
        public TextView subscriptText;
        public TextView rankingText;
        public TextView mainTitleText;
        public TextView subTitleText;
        public TextView tagText;
        public TextView timeText;
        public TextView viewCountText;
        public TextView alarmTagText;
        public ViewGroup rootView;
        public View invalidText;

        public ClickHandler clickListener;
    }
}
