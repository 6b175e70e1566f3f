/*
 * Turns one JSON section object into a RecyclerView adapter: the object's items array supplies the
 * rows, and its style string picks one of five row layouts or an empty placeholder.
 * getItemViewType reads each item's type and the style to choose a view type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it after reporting the item
 * to the optional ItemListener. Section-type items get a tinted thumbnail and a title.
 * Content-type items get text, brand, tag and thumbnail, and channels outside compact styles also
 * get an action icon. Two Runnable icon tasks handed to a ProgramClickListener drive that icon's
 * look. Vector, media and cozy rows share one OnboardingClickListener created with the adapter.
 */
package caldador;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.ArrayList;

import api.BaseVectorAdapter;
import api.ContentItem;
import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.onboarding.OnboardingListener;
import com.mikepenz.iconics.typeface.IIcon;
import images.ImageLoader;
import imageloader.ImageRequest;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import app.tasks2.Dimens;
import transformations.ColorOverlay;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CaldaDorAdapter extends BaseVectorAdapter {
    public final Context context;
    public final JSONObject json;
    /**
     * Null when the JSON has no items array, because optJSONArray returns null then; getItemCount
     * then reports 0, and getItemViewType and onBindViewHolder return early.
     */
    public final JSONArray items;
    /**
     * Defaults to compact. getItemViewType matches cozy exactly but portrait only as a prefix, so
     * both portrait and portrait_wide select the portrait layouts.
     */
    public final String style;
    /**
     * One instance serves as the click listener of every vector, media and cozy row. It is set
     * again on each bind because an expired personal-tab row clears it.
     */
    public final OnboardingClickListener clickListener;
    public final OnboardingListener itemHandler;
    public ClickHandler sectionHost;

    public CaldaDorAdapter(Context context, JSONObject json) {
        this.context = context;
        this.json = json;
        this.items = json.optJSONArray("items");
        this.style = json.optString("style", "compact");
        itemHandler = new OnboardingListener(this);
        clickListener = new OnboardingClickListener(this, 19);

        // The add and done icons live in static Dimens fields, so only the first adapter creates
        // them and later adapters reuse them; the unsubscribed branch of the action icon reads
        // them during binding.
        if (Dimens.addIcon == null) {
            Dimens.addIcon = new GoogleMaterial().getIcon("gmd_add");
        }
        if (Dimens.doneIcon == null) {
            Dimens.doneIcon = new GoogleMaterial().getIcon("gmd_done");
        }
    }

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; -1 stands for
     * anything unrecognised and gets the empty layout.
     */
    public static final int VECTOR_ITEM = 1;
    public static final int MEDIA_ITEM_FULL_WIDTH = 2;
    public static final int MEDIA_ITEM_PORTRAIT = 4;
    public static final int VECTOR_ITEM_PORTRAIT = 3;

    public static final int MEDIA_ITEM_COZY = 5;

    /**
     * Section types map to the vector layouts and content types to the media layouts. For a
     * content item, style cozy gives 5, style portrait_wide gives 4, and any other style gives 2.
     * An absent items array, a non-object entry or an unrecognised type yields -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null)
            return -1;
        JSONObject item = items.optJSONObject(position);
        if (item == null)
            return -1;
        String _type = item.optString("type");
        if (TvUtils.isSectionType(_type)) {
            if (style.startsWith("portrait"))
                return VECTOR_ITEM_PORTRAIT;
            return VECTOR_ITEM;
        }
        if (TvUtils.isContentType(_type)) {
            if (style.equals("cozy")) {
                return MEDIA_ITEM_COZY;
            } else if (style.startsWith("portrait")) {
                return MEDIA_ITEM_PORTRAIT;
            }
            return MEDIA_ITEM_FULL_WIDTH;
        }
        return -1;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.length() : 0;
    }

    /**
     * Optional, and set through the owning section's setListener. When present, it is told about
     * every item bound, so a row scrolled back into view is reported again.
     */
    public CaldaDor.ItemListener listener;

    /**
     * VectorViewHolder serves both vector layouts and MediaViewHolder both media layouts, so each
     * pair of layouts must share view ids. Any other type, including -1, inflates item_empty with
     * an EmptyViewHolder, which onBindViewHolder leaves untouched apart from the impression
     * report.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View viewRoot;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VECTOR_ITEM) {
            viewRoot = inflater.inflate(R.layout.griditem_vector, parent, false);
            holder = new VectorViewHolder(viewRoot);
            // The holder is stored as the root's tag so code that has only the view can reach its
            // holder.
            viewRoot.setTag(holder);
        } else if (viewType == VECTOR_ITEM_PORTRAIT) {
            viewRoot = inflater.inflate(R.layout.griditem_vector_portrait, parent, false);
            holder = new VectorViewHolder(viewRoot);
            viewRoot.setTag(holder);
        } else if (viewType == MEDIA_ITEM_FULL_WIDTH) {
            viewRoot = inflater.inflate(R.layout.griditem_media, parent, false);
            holder = new MediaViewHolder(viewRoot);
            viewRoot.setTag(holder);
        } else if (viewType == MEDIA_ITEM_PORTRAIT) {
            viewRoot = inflater.inflate(R.layout.griditem_media_portrait, parent, false);
            holder = new MediaViewHolder(viewRoot);
            viewRoot.setTag(holder);
        } else if (viewType == MEDIA_ITEM_COZY) {
            viewRoot = inflater.inflate(R.layout.griditem_media_cozy, parent, false);
            holder = new CozyMediaViewHolder(viewRoot);
            viewRoot.setTag(holder);
        } else {
            viewRoot = inflater.inflate(R.layout.item_empty, parent, false);
            holder = new EmptyViewHolder(viewRoot);
            viewRoot.setTag(holder);
        }
        return holder;
    }


    /**
     * Returns silently when there is no items array or the entry isn't a JSON object. Because
     * holders are recycled, the media branches reset the click listener, invalid view and action
     * icon first, since an earlier item may have changed them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (items == null)
            return;
        JSONObject jsonItem = items.optJSONObject(position);
        if (jsonItem == null)
            return;
        if (listener != null) {
            listener.onImpression(jsonItem);
        }
        // Section rows show the title plus a thumbnail tinted by the item's mask colour.
        if (holder1 instanceof VectorViewHolder) {
            VectorViewHolder holder = (VectorViewHolder) holder1;
            holder.itemView.setOnClickListener(clickListener);
            String title = jsonItem.optString("title");
            holder.title.setText(title);

            // The mask defaults to black. maskColor must be a string Color.parseColor accepts,
            // such as #RRGGBB, or parsing throws. Only its RGB is kept, and maskAlpha (default
            // 150) supplies the alpha: maskColor #FF0000 with maskAlpha 100 gives argb(100, 255,
            // 0, 0), and an item with neither field gives argb(150, 0, 0, 0).
            int maskColor = Color.parseColor("#000000");
            String maskColorStr = jsonItem.optString("maskColor");
            if (!maskColorStr.equals("")) {
                maskColor = Color.parseColor(maskColorStr);
            }
            int alpha = jsonItem.optInt("maskAlpha", 150);
            int color = Color.argb(alpha,
                    Color.red(maskColor),
                    Color.green(maskColor),
                    Color.blue(maskColor)
            );
            ImageView img = holder.thumbnail;

            // The mask colour also fills the view's background, so it shows wherever no image is
            // drawn, as with thumbnail none.
            img.setBackgroundColor(color);
            String thumbUrl = jsonItem.optString("thumbnail");
            // The same colour goes as a ColorOverlay into both image loads below, so the tint also
            // covers the picture.
            ArrayList overlays = new ArrayList<>();
            ColorOverlay overlay = new ColorOverlay(color);
            overlays.add(overlay);
            // Three cases on the thumbnail field: an empty string, the literal none, or a URL.
            if (thumbUrl.equals("")) {
                // no thumbnail: show the default category background
                ImageLoader.get().cancelRequest(img);
                // The cancelRequest just above stops a pending load from a previous item from
                // landing in this recycled view. The colour filter is cleared before the default
                // drawable is requested.
                img.clearColorFilter();
                // If building or starting the request throws, the error is printed and the image
                // cleared, leaving only the mask background.
                try {
                    ImageRequest request = ImageLoader.get().load(R.drawable.default_category_background);
                    TvUtils.applyImageRequest(context, request, img, -1, overlays, null);
                    request.into(img, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    img.setImageDrawable(null);
                }
            } else if (thumbUrl.equals("none")) {
                // Any pending load is cancelled and no image is shown, so only the background
                // colour remains.
                ImageLoader.get().cancelRequest(holder.thumbnail);
                holder.thumbnail.setImageDrawable(null);
            } else {
                // A URL goes to TvUtils.loadImageInto with the same overlay list as the default
                // image.
                TvUtils.loadImageInto(context, thumbUrl, holder.thumbnail, -1, overlays, null);
            }
        } else {
            // The two bell icons are picked here for the subscribed branch of the channel action
            // icon in either media holder.
            GoogleMaterial.Icon gmd_notifications_none = GoogleMaterial.Icon.gmd_notifications_none;
            GoogleMaterial.Icon gmd_notifications = GoogleMaterial.Icon.gmd_notifications;
            if (holder1 instanceof MediaViewHolder) {
                MediaViewHolder holder = (MediaViewHolder) holder1;
                // Set on every bind because an expired personal-tab item sets it to null.
                holder.itemView.setOnClickListener(clickListener);

                // Both start hidden. Later steps may show the action icon, and only an expired
                // personal-tab item shows the invalid view.
                holder.invalidView.setVisibility(View.GONE);
                holder.actionIcon.setVisibility(View.GONE);

                // ContentItem wraps the JSON item and supplies every field read below.
                ContentItem item = new ContentItem(jsonItem);
                TvUtils.setColoredTextOrHide(item.getTitle(), Dimens.titleTextColor, holder.mainTitle);
                TvUtils.setColoredTextOrHide(item.subTitle, Dimens.subtitleTextColor, holder.subTitle);
                TvUtils.setColoredTextOrHide(item.getTimeText(context), Dimens.subtitleTextColor, holder.time);
                TvUtils.setTextOrHide(holder.subscript, item.subscript);
                TvUtils.bindStickerTag(context, item.getProgramStatus(), holder.tag);
                TvUtils.setBrandIcon(context, item.brand, item.source, holder.brand);
                // Portrait rows use the portrait thumbnail with no fallback; other rows use the
                // regular thumbnail with its imageGravity.
                if (getItemViewType(position) == MEDIA_ITEM_PORTRAIT) {
                    TvUtils.loadImageInto(context, item.getPreferredThumbnail(), holder.thumbnail, -1, null, null);
                } else {
                    TvUtils.loadImageInto(context, item.thumbnail, holder.thumbnail, -1, null, item.imageGravity);
                }
                // action icon for channels, not shown in the "compact" style
                if (TvUtils.isChannelType(item.type) && (!item.actionBtn.equals("none") || !item.forceShowActionType.equals(""))) {
                    // The icon appears only for a channel whose actionBtn isn't none or whose
                    // forceShowActionType is set. The style must also not contain compact after
                    // lowercasing, so style Portrait_Compact hides the icon too, although
                    // getItemViewType compares style case-sensitively.
                    if (!json.optString("style", "compact").toLowerCase().contains("compact")) {
                        holder.actionIcon.setVisibility(View.VISIBLE);

                        // The tasks and the click listener are created once per holder and then
                        // reused. Their fields are reassigned on every bind so a recycled holder
                        // does not keep the previous item's icons, colours or JSON.
                        if (holder.subscribedIconTask == null)
                            holder.subscribedIconTask = new NotifyIconTask();
                        if (holder.unsubscribedIconTask == null)
                            holder.unsubscribedIconTask = new NotifyNoneIconTask();
                        if (holder.actionClickListener == null)
                            holder.actionClickListener = new ProgramClickListener(context);

                        // isVisible picks between bell icons in one case and done/add icons in the
                        // other, together with the padding and actionType 1 or 0.
                        if (item.isVisible(context)) {
                            // subscribed
                            int padding = TvUtils.dpToPx(context, 2);
                            // A 2dp unit gives left 4dp, top 0, right 2dp and bottom 2dp.
                            holder.actionIcon.setPadding(padding * 2, 0, padding, padding);
                            holder.subscribedIconTask.imageView = holder.actionIcon;
                            holder.subscribedIconTask.icon = gmd_notifications;
                            holder.subscribedIconTask.color = context.getResources().getColor(R.color.freetv_yellow);
                            holder.unsubscribedIconTask.imageView = holder.actionIcon;
                            holder.unsubscribedIconTask.icon = gmd_notifications_none;
                            holder.unsubscribedIconTask.color = context.getResources().getColor(TvUtils.resolveAttribute(R.attr.textColorPrimary, context));
                            holder.actionClickListener.actionType = 1;
                        } else {
                            // unsubscribed
                            int padding = TvUtils.dpToPx(context, 3);
                            // A 3dp unit gives left 6dp, top 0, right 3dp and bottom 3dp.
                            holder.actionIcon.setPadding(padding * 2, 0, padding, padding);
                            holder.subscribedIconTask.imageView = holder.actionIcon;
                            holder.subscribedIconTask.icon = Dimens.doneIcon;
                            holder.subscribedIconTask.color = context.getResources().getColor(R.color.freetv_pink);
                            holder.unsubscribedIconTask.imageView = holder.actionIcon;
                            holder.unsubscribedIconTask.icon = Dimens.addIcon;
                            holder.unsubscribedIconTask.color = Dimens.titleTextColor;

                            holder.actionClickListener.actionType = 0;
                        }
                        // The listener receives the raw JSON item and both tasks as its
                        // onSubscribed and onUnsubscribed callbacks. execute runs once at bind
                        // time with these fields, and then the same listener handles taps on the
                        // icon.
                        holder.actionClickListener.item = jsonItem;
                        holder.actionClickListener.onSubscribed = holder.subscribedIconTask;
                        holder.actionClickListener.onUnsubscribed = holder.unsubscribedIconTask;
                        holder.actionClickListener.source = "list";
                        holder.actionClickListener.execute();
                        holder.actionIcon.setOnClickListener(holder.actionClickListener);
                    }
                }

                //personalized & ended
                if (TvUtils.isPersonalTab(item.getVectorName()) && item.forceShowActionType.equals("")) {
                    // This block runs after the action-icon block, so for a personal-tab item
                    // without forceShowActionType it hides the icon again along with the subtitle.
                    holder.subTitle.setVisibility(View.GONE);
                    holder.actionIcon.setVisibility(View.GONE);
                    // Expired items are greyed out, lose brand, tag and picture, show the invalid
                    // view and stop responding to taps.
                    if (item.isExpired()) {
                        holder.mainTitle.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                        holder.subTitle.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                        holder.brand.setVisibility(View.GONE);
                        holder.tag.setVisibility(View.GONE);
                        // Cancelling first keeps an in-flight load from putting a picture back
                        // after the image is cleared.
                        ImageLoader.get().cancelRequest(holder.thumbnail);
                        holder.thumbnail.setImageDrawable(null);
                        holder.invalidView.setVisibility(View.VISIBLE);
                        holder.itemView.setOnClickListener(null);
                    }
                }
                // Hides subscript and brand while the TvUtils.getDaysSince value is below
                // availableOnDay: with 3 and 5 they are hidden, and with 5 and 5 they stay.
                if (TvUtils.getDaysSince(context) < item.availableOnDay) {
                    holder.subscript.setVisibility(View.GONE);
                    holder.brand.setVisibility(View.GONE);
                }
            } else if (holder1 instanceof CozyMediaViewHolder) {
                // Same steps as the media branch, but on the cozy layout, with its own padding and
                // with the action-icon colours assigned differently.
                CozyMediaViewHolder holder = (CozyMediaViewHolder) holder1;
                holder.itemView.setOnClickListener(clickListener);

                holder.invalidView.setVisibility(View.GONE);
                holder.actionIcon.setVisibility(View.GONE);

                ContentItem item = new ContentItem(jsonItem);
                TvUtils.setColoredTextOrHide(item.getTitle(), Dimens.titleTextColor, holder.mainTitle);
                TvUtils.setColoredTextOrHide(item.subTitle, Dimens.subtitleTextColor, holder.subTitle);
                TvUtils.setColoredTextOrHide(item.getTimeText(context), Dimens.subtitleTextColor, holder.time);
                TvUtils.setTextOrHide(holder.subscript, item.subscript);
                TvUtils.bindStickerTag(context, item.getProgramStatus(), holder.tag);
                TvUtils.setBrandIcon(context, item.brand, item.source, holder.brand);
                if (getItemViewType(position) == MEDIA_ITEM_PORTRAIT) {
                    TvUtils.loadImageInto(context, item.getPreferredThumbnail(), holder.thumbnail, -1, null, null);
                } else {
                    TvUtils.loadImageInto(context, item.thumbnail, holder.thumbnail, -1, null, item.imageGravity);
                }
                // action icon for channels, not shown in the "compact" style
                if (TvUtils.isChannelType(item.type) && (!item.actionBtn.equals("none") || !item.forceShowActionType.equals(""))) {
                    if (!json.optString("style", "compact").toLowerCase().contains("compact")) {
                        holder.actionIcon.setVisibility(View.VISIBLE);

                        if (holder.subscribedIconTask == null)
                            holder.subscribedIconTask = new NotifyIconTask();
                        if (holder.unsubscribedIconTask == null)
                            holder.unsubscribedIconTask = new NotifyNoneIconTask();
                        if (holder.actionClickListener == null)
                            holder.actionClickListener = new ProgramClickListener(context);

                        if (item.isVisible(context)) {
                            // subscribed
                            int padding = TvUtils.dpToPx(context, 1);
                            // A 1dp unit gives left 2dp, top 1dp, right 0 and bottom 1dp.
                            holder.actionIcon.setPadding(padding * 2, padding, 0, padding);
                            holder.subscribedIconTask.imageView = holder.actionIcon;
                            holder.subscribedIconTask.icon = gmd_notifications;
                            holder.subscribedIconTask.color = context.getResources().getColor(R.color.freetv_yellow);
                            holder.unsubscribedIconTask.imageView = holder.actionIcon;
                            holder.unsubscribedIconTask.icon = gmd_notifications_none;
                            // Unlike the media branch, the outline bell uses the title colour
                            // here, and the add icon below uses the primary text colour.
                            holder.unsubscribedIconTask.color = Dimens.titleTextColor;
                            holder.actionClickListener.actionType = 1;
                        } else {
                            // unsubscribed
                            int padding = TvUtils.dpToPx(context, 2);
                            // A 2dp unit gives left 4dp, top 2dp, right 0 and bottom 2dp.
                            holder.actionIcon.setPadding(padding * 2, padding, 0, padding);
                            holder.subscribedIconTask.imageView = holder.actionIcon;
                            holder.subscribedIconTask.icon = Dimens.doneIcon;
                            holder.subscribedIconTask.color = context.getResources().getColor(R.color.freetv_pink);
                            holder.unsubscribedIconTask.imageView = holder.actionIcon;
                            holder.unsubscribedIconTask.icon = Dimens.addIcon;
                            holder.unsubscribedIconTask.color = context.getResources().getColor(TvUtils.resolveAttribute(R.attr.textColorPrimary, context));

                            holder.actionClickListener.actionType = 0;
                        }
                        holder.actionClickListener.item = jsonItem;
                        holder.actionClickListener.onSubscribed = holder.subscribedIconTask;
                        holder.actionClickListener.onUnsubscribed = holder.unsubscribedIconTask;
                        holder.actionClickListener.source = "list";
                        holder.actionClickListener.execute();
                        holder.actionIcon.setOnClickListener(holder.actionClickListener);
                    }
                }

                //personalized & ended
                if (TvUtils.isPersonalTab(item.getVectorName()) && item.forceShowActionType.equals("")) {
                    holder.subTitle.setVisibility(View.GONE);
                    holder.actionIcon.setVisibility(View.GONE);
                    if (item.isExpired()) {
                        holder.mainTitle.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                        holder.subTitle.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                        holder.brand.setVisibility(View.GONE);
                        holder.tag.setVisibility(View.GONE);
                        ImageLoader.get().cancelRequest(holder.thumbnail);
                        holder.thumbnail.setImageDrawable(null);
                        holder.invalidView.setVisibility(View.VISIBLE);
                        holder.itemView.setOnClickListener(null);
                    }
                }
                if (TvUtils.getDaysSince(context) < item.availableOnDay) {
                    holder.subscript.setVisibility(View.GONE);
                    holder.brand.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Used for both vector layouts, so both must define these three ids.
     */
    public static final class VectorViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup root;
        public final ImageView thumbnail;
        public final TextView title;
        public VectorViewHolder(final View viewRoot) {
            super(viewRoot);
            root = (ViewGroup) viewRoot.findViewById(R.id.griditem_vector_root_cl);
            thumbnail = (ImageView) viewRoot.findViewById(R.id.griditem_vector_thumbnail_iv);
            title = (TextView) viewRoot.findViewById(R.id.griditem_vector_title_tv);
        }
    }

    /**
     * Serves both media layouts, and all nine views are looked up once. The task and listener
     * fields start null and are filled lazily by onBindViewHolder.
     */
    public static final class MediaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail, brand, actionIcon;
        public final TextView mainTitle, subTitle, time, tag, subscript;
        public final View invalidView;

        public NotifyIconTask subscribedIconTask;
        public NotifyNoneIconTask unsubscribedIconTask;
        public ProgramClickListener actionClickListener;
        public MediaViewHolder(final View viewRoot) {
            super(viewRoot);
            thumbnail = (ImageView) viewRoot.findViewById(R.id.griditem_media_thumbnail_iv);
            mainTitle = (TextView) viewRoot.findViewById(R.id.griditem_media_main_title_tv);
            subTitle = (TextView) viewRoot.findViewById(R.id.griditem_media_sub_title_tv);
            time = (TextView) viewRoot.findViewById(R.id.griditem_media_time_tv);

            brand = (ImageView) viewRoot.findViewById(R.id.griditem_media_brand_iv);
            tag = (TextView) viewRoot.findViewById(R.id.griditem_media_tag_tv);
            subscript = (TextView) viewRoot.findViewById(R.id.griditem_media_subscript_tv);
            actionIcon = (ImageView) viewRoot.findViewById(R.id.griditem_media_action_iv);
            invalidView = viewRoot.findViewById(R.id.media_invalid_tv);
        }
    }
    //same with item media view holder but different layout
    public static final class CozyMediaViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are found by the same griditem_media ids as in MediaViewHolder, so the cozy layout
         * must define them. onBindViewHolder tells the two holders apart only by instanceof.
         */
        public final ImageView thumbnail, brand, actionIcon;
        public final TextView mainTitle, subTitle, time, tag, subscript;
        public final View invalidView;

        public NotifyIconTask subscribedIconTask;
        public NotifyNoneIconTask unsubscribedIconTask;
        public ProgramClickListener actionClickListener;
        public CozyMediaViewHolder(final View viewRoot) {
            super(viewRoot);
            thumbnail = (ImageView) viewRoot.findViewById(R.id.griditem_media_thumbnail_iv);
            mainTitle = (TextView) viewRoot.findViewById(R.id.griditem_media_main_title_tv);
            subTitle = (TextView) viewRoot.findViewById(R.id.griditem_media_sub_title_tv);
            time = (TextView) viewRoot.findViewById(R.id.griditem_media_time_tv);

            brand = (ImageView) viewRoot.findViewById(R.id.griditem_media_brand_iv);
            tag = (TextView) viewRoot.findViewById(R.id.griditem_media_tag_tv);
            subscript = (TextView) viewRoot.findViewById(R.id.griditem_media_subscript_tv);
            actionIcon = (ImageView) viewRoot.findViewById(R.id.griditem_media_action_iv);
            invalidView = viewRoot.findViewById(R.id.media_invalid_tv);
        }
    }
    /**
     * Holds the placeholder row for unrecognised items and binds nothing.
     */
    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(final View viewRoot) {
            super(viewRoot);
        }
    }

    /**
     * Runnables handed to ProgramClickListener as onSubscribed and onUnsubscribed. run sets the
     * icon on the image view and tints it, and does nothing until both imageView and icon are set.
     * Both classes run the same code, so which one runs decides only whose icon and colour appear.
     */
    public final class NotifyIconTask implements Runnable {
        public ImageView imageView;
        public int color;
        public IIcon icon;

        @Override
        public final void run() {
            if (imageView != null && icon != null) {
                TvUtils.setDrawableListener(imageView, icon);
                TvUtils.tintImage(imageView, color);
            }
        }
    }

    public final class NotifyNoneIconTask implements Runnable {
        public ImageView imageView;
        public int color;
        public IIcon icon;

        @Override
        public final void run() {
            if (imageView != null && icon != null) {
                TvUtils.setDrawableListener(imageView, icon);
                TvUtils.tintImage(imageView, color);
            }
        }
    }
}
