/*
 * Drives a horizontal RecyclerView carousel from one section's JSON. The constructor reads the
 * section's config, items and style. For the small, medium, large, circle and portrait styles it
 * also inflates a layout offscreen, filled with the item whose text needs the most lines, and
 * keeps that measured height as the height of every card. getItemViewType maps each item's type
 * and the section style to a view type number, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills the holder from the item's JSON. Parsed items and built
 * column layouts are cached by position, and the static Dimens fields supply shared sizes, colors
 * and icons.
 */
package caldador;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.draritra.vlive.onboarding.ContentClickListener;
import app.draritra.vlive.ui.dialogs.ActionRunnable;
import content.ContentMapper;
import api.ChannelItem;
import api.ContentItem;
import app.tasks2.Dimens;
import app.fennetia.gift.FenneTiaManager;
import com.mikepenz.iconics.typeface.IIcon;
import images.ImageLoader;
import app.ui.tasks.ArgRunnable;
import app.ui.tasks.DispatchRunnable;
import app.ads.NativeAdManager;
import push.PushItem;
import app.tasks.ActionRunnableAlt;
import tasks.CallbackRunnable;
import app.ads.tracking.Analytics;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.UserSettings;
import imaging.ImageTransformation;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Positions are indexes into items and getItemCount returns its length. Both position caches below
 * assume an index keeps naming the same entry for as long as the adapter lives.
 */
public final class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * The whole section object. Besides config and items, the bind code reads its campaign,
     * shouldShowPlayButton, shouldShowTimeProgress, hideTopMargin and hideBottomMargin values
     * directly from here.
     */
    public final JSONObject sectionJson;
    /**
     * Holds the section's config object, or an empty object when the section has none, so every
     * later read of a config key falls back to that key's default.
     */
    public final JSONObject config;
    /**
     * Holds the section's items array, or an empty array when it is missing. getItemCount returns
     * its length and every adapter position indexes into it.
     */
    public final JSONArray items;
    /**
     * Always one of validStyles after construction. A missing or unknown style value becomes
     * small.
     */
    public final String style;
    /**
     * Card width in pixels, set by the constructor for the measured styles. It stays 0 for
     * columns, banner and text, whose binders size cards from Dimens or the layout instead.
     */
    public int itemWidth = 0;
    /**
     * Shared card height for the measured styles. It starts at WRAP_CONTENT and becomes the height
     * measured for the tallest candidate. It stays WRAP_CONTENT when no content item is found
     * (circle always measures), and stays 0 for the other styles.
     */
    public int itemHeight = 0;
    /**
     * The config's btnStyle, or empty when absent. The value largeBtn sends every content item to
     * view type 13, whatever the section style is.
     */
    public final String buttonStyle;
    /**
     * One vertical LinearLayout per columns position. Entries are appended strictly in position
     * order and never replaced, so index i always belongs to position i.
     */
    public final ArrayList<View> cachedLayouts = new ArrayList<>();
    /**
     * Filled by getCachedItem for every holder type that uses it, so a position's ContentItem is
     * parsed once however often the position is rebound.
     */
    public final ArrayList<ContentItem> cachedItems = new ArrayList<>();
    /**
     * Banner width-to-height ratio, taken from config.banner.aspectRatio and defaulting to 2.5.
     * Banner binds clamp it in place and set the card height to contentWidth / aspectRatio.
     */
    public double aspectRatio = 2.5;
    /**
     * Theme tertiary text color used for summary lines. The value 0 also means not yet resolved,
     * so onBindViewHolder resolves it again whenever it still reads 0.
     */
    public int tertiaryColor = 0;
    /**
     * Styles the adapter accepts. getItemViewType has a branch for each of the eight names.
     */
    public final List<String> validStyles = Arrays.asList("small", "medium", "large", "circle", "portrait", "columns", "banner", "text");
    /**
     * Styles whose card size the constructor computes from the items' text. Columns, banner and
     * text are not listed, so for them itemWidth and itemHeight keep their initial values.
     */
    public final List<String> portraitStyles = Arrays.asList("small", "medium", "large", "circle", "portrait");

    public ClickHandler itemClickListener;
    public final androidx.core.view.a_2 viewClickListener;
    /**
     * Becomes the click listener of every bound item view at the end of onBindViewHolder, and of
     * banner ad views when they are created.
     */
    public final ContentClickListener onboardingClickListener;
    /**
     * Optional hook set by the owner. When it is non-null, onImpression receives each bound item's
     * JSON. For columns it also receives each item inside a column, once, when that column's
     * layout is built.
     */
    public CaldaDor.ItemListener itemBindCallback;

    /**
     * Fixes the style, sizes, icons and colors for the adapter's lifetime. The offscreen layouts
     * are inflated without a parent and measured with measure(0, 0). Both specs are then
     * unspecified with size 0, so the result is the layout's natural height at the thumbnail width
     * set just before.
     */
    public CarouselAdapter(Context context, JSONObject section) {
        this.context = context;
        this.sectionJson = section;
        JSONObject sectionConfig = section.optJSONObject("config");
        // A missing config becomes an empty object, so later calls such as optBoolean and
        // optJSONObject on config return their defaults.
        if (sectionConfig == null) sectionConfig = new JSONObject();
        this.config = sectionConfig;
        this.buttonStyle = config.optString("btnStyle");

        try {
            // Only a banner object inside config can change the ratio, and a banner object without
            // aspectRatio still yields 2.5.
            if (config.optJSONObject("banner") != null) {
                aspectRatio = config.optJSONObject("banner").optDouble("aspectRatio", 2.5);
            }
        } catch (Exception e) {
            e.toString();
        }

        JSONArray sectionItems = section.optJSONArray("items");
        // Missing items become an empty array, so getItemCount returns 0 and no position is ever
        // bound.
        if (sectionItems == null) {
            sectionItems = new JSONArray();
        }
        this.items = sectionItems;
        String sectionStyle = sectionJson.optString("style");
        // Unknown or empty style values fall back to small, so every later comparison sees one of
        // the eight listed names.
        if (!validStyles.contains(sectionStyle)) {
            sectionStyle = "small";
        }
        this.style = sectionStyle;

        // These styles use a fixed item size, measured from the tallest item
        if (portraitStyles.contains(this.style)) {
            // WRAP_CONTENT is the height that remains when a branch below finds no item to
            // measure.
            itemHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Circle entries are not filtered by type. Every JSON object in items is measured by
            // the title ContentMapper gives it, with 11 as the size argument.
            if (style.equals("circle")) {
                itemWidth = Dimens.circleWidth;
                String longest = "";
                int lines = 0;
                for (int i = 0; i < this.items.length(); i++) {
                    JSONObject json = this.items.optJSONObject(i);
                    if (json == null) continue;
                    String title = ContentMapper.getTitle(json);
                    // The line estimate is the measured title width divided by the card width,
                    // rounded up by Math.ceil. Only a strictly larger count replaces the current
                    // longest title, so the earlier item wins a tie.
                    int measuredLines = (int) Math.ceil(TvUtils.measureTextWidth(11, context, title) / itemWidth);
                    if (lines < measuredLines) {
                        lines = measuredLines;
                        longest = title;
                    }
                }
                // A throwaway circle layout is filled with the winning title and measured. This
                // runs even when items is empty, and then the title passed to it is the empty
                // string.
                View view = LayoutInflater.from(context).inflate(R.layout.carouselitem_circle, null, false);
                ImageView thumbnailIV = view.findViewById(R.id.carouselitem_circle_thumbnail_iv);
                thumbnailIV.getLayoutParams().width = itemWidth;
                TextView titleTV = view.findViewById(R.id.carouselitem_circle_title_tv);
                TvUtils.setTextOrHide(titleTV, longest);
                view.measure(0, 0);
                // This height becomes the height of every circle card in onBindViewHolder, so the
                // tallest title decides the size of all of them.
                itemHeight = view.getMeasuredHeight();
            } else if (style.equals("portrait")) {
                itemWidth = Dimens.portraitWidth;
                ContentItem longest = null;
                int lines = 0;
                for (int i = 0; i < this.items.length(); i++) {
                    JSONObject json = this.items.optJSONObject(i);
                    if (json == null) continue;
                    String type = json.optString("type");
                    if (!TvUtils.isContentType(type)) continue;
                    ContentItem contentItem = new ContentItem(json);
                    int measuredLines = (int) Math.ceil(TvUtils.measureTextWidth(14, context, contentItem.getTitle()) / itemWidth);
                    measuredLines = Math.min(measuredLines, 2);
                    boolean hasCaption = !contentItem.subTitle.equals("");
                    boolean hasAddMeta = !contentItem.getTimeText(context).equals("") || !contentItem.getViewCountText(context).equals("");
                    // Personal-tab items add a single line and do not count a subtitle, because
                    // the portrait binder hides the subtitle for them.
                    if (TvUtils.isPersonalTab(contentItem.getVectorName())) {
                        measuredLines += 1;
                    } else {
                        if (hasCaption) measuredLines += 1;
                        if (hasAddMeta) measuredLines += 1;
                    }
                    if (lines < measuredLines) {
                        lines = measuredLines;
                        longest = contentItem;
                    }
                }
                // With no content item nothing is inflated, and the portrait height stays
                // WRAP_CONTENT.
                if (longest != null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.carouselitem_media_portrait, null, false);
                    ImageView thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
                    thumbnailIV.getLayoutParams().width = itemWidth;
                    TextView mainTitleTV = view.findViewById(R.id.carouselitem_media_main_title_tv);
                    TextView subTitleTV = view.findViewById(R.id.carouselitem_media_sub_title_tv);
                    TextView timeTV = view.findViewById(R.id.carouselitem_media_time_tv);
                    TextView viewCountTV = view.findViewById(R.id.carouselitem_media_view_count_tv);
                    // setTextOrHide on each of the four fields gives the candidate the same rows
                    // the winning item fills, before the layout is measured.
                    TvUtils.setTextOrHide(mainTitleTV, longest.getTitle());
                    TvUtils.setTextOrHide(subTitleTV, longest.subTitle);
                    TvUtils.setTextOrHide(timeTV, longest.getTimeText(context));
                    TvUtils.setTextOrHide(viewCountTV, longest.getViewCountText(context));
                    view.measure(0, 0);
                    itemHeight = view.getMeasuredHeight();
                }
            } else if (style.equals("large")) {
                // The first item is the fallback candidate. It is the one measured if no content
                // item scores more than zero lines.
                JSONObject largestItem = this.items.optJSONObject(0);
                View view;
                if (isFullWidthLarge()) {
                    view = LayoutInflater.from(context).inflate(R.layout.carouselitem_media_large_full_width, null, false);
                    ImageView thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
                    // The action text is made visible before measuring only when config enables
                    // it. The measured height includes that row exactly when the full-width binder
                    // will show it.
                    if (config.optBoolean("shouldShowActionButton", false)) {
                        TextView actionTV = view.findViewById(R.id.carouselitem_media_action_tv);
                        actionTV.setVisibility(View.VISIBLE);
                    }
                    itemWidth = Dimens.contentWidth;
                    thumbnailIV.getLayoutParams().width = itemWidth;
                } else {
                    ContentItem contentItem = new ContentItem(largestItem);
                    if (contentItem.ranking.equals("")) {
                        view = LayoutInflater.from(context).inflate(R.layout.carouselitem_media_large, null, false);
                    } else {
                        view = LayoutInflater.from(context).inflate(R.layout.carouselitem_media_large_ranking, null, false);
                    }
                    ImageView thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
                    // One item gets largeWidth and several items get largeMultiWidth. The large
                    // binders repeat the same choice for the thumbnail width.
                    itemWidth = this.items.length() == 1 ? Dimens.largeWidth : Dimens.largeMultiWidth;
                    thumbnailIV.getLayoutParams().width = itemWidth;
                }
                int lines = 0;
                for (int i = 0; i < this.items.length(); i++) {
                    JSONObject json = this.items.optJSONObject(i);
                    if (json == null) continue;
                    String type = json.optString("type");
                    if (!TvUtils.isContentType(type)) continue;
                    ContentItem contentItem = new ContentItem(json);
                    // The title uses size argument 16 and is capped at two lines. A subtitle and
                    // any time or view-count text add one line each. Summaries then add one line
                    // per entry; without summaries, the description adds its own rounded-up count,
                    // capped at four. Example: two title lines, a subtitle, no meta and three
                    // summaries score 2 + 1 + 3 = 6.
                    int measuredLines = (int) Math.ceil(TvUtils.measureTextWidth(16, context, contentItem.getTitle()) / itemWidth);
                    boolean hasCaption = !contentItem.subTitle.equals("");
                    boolean hasAddMeta = !contentItem.getTimeText(context).equals("") || !contentItem.getViewCountText(context).equals("");
                    measuredLines = Math.min(measuredLines, 2);
                    if (hasCaption) measuredLines += 1;
                    if (hasAddMeta) measuredLines += 1;
                    if (contentItem.summaries != null) {
                        measuredLines += contentItem.summaries.length();
                    } else {
                        measuredLines += Math.min((int) Math.ceil(TvUtils.measureTextWidth(13, context, contentItem.description) / itemWidth), 4);
                    }
                    if (lines < measuredLines) {
                        lines = measuredLines;
                        largestItem = json;
                    }
                }
                TextView mainTitleTV = view.findViewById(R.id.carouselitem_media_main_title_tv);
                TextView subTitleTV = view.findViewById(R.id.carouselitem_media_sub_title_tv);
                TextView timeTV = view.findViewById(R.id.carouselitem_media_time_tv);
                TextView descriptionTV = view.findViewById(R.id.carouselitem_media_description_tv);
                LinearLayout summariesLL = view.findViewById(R.id.carouselitem_media_summaries_ll);
                // The winning item fills the chosen layout. timeTV and descriptionTV are checked
                // for null because findViewById returns null when the inflated variant lacks those
                // ids.
                ContentItem contentItem = new ContentItem(largestItem);
                TvUtils.setTextOrHide(mainTitleTV, contentItem.getTitle());
                TvUtils.setTextOrHide(subTitleTV, contentItem.subTitle);
                if (timeTV != null) {
                    TvUtils.setTextOrHide(timeTV, contentItem.getTimeText(context));
                }
                if (descriptionTV != null) {
                    TvUtils.setTextOrHide(descriptionTV, contentItem.description);
                }

                JSONArray summaries = contentItem.summaries;
                // Summaries take the place of the description. Each summary object becomes one
                // TextView of size 13, limited to its maxLines (default 1) and ellipsized at the
                // end, and the description is then hidden. This matches how the large binders
                // build the summary lines.
                if (summariesLL != null && summaries != null) {
                    summariesLL.removeAllViews();
                    for (int j = 0; j < summaries.length(); j++) {
                        JSONObject json = summaries.optJSONObject(j);
                        if (json == null) continue;
                        TextView summaryTV = new TextView(context);
                        String text = json.optString("text");
                        summaryTV.setText(text);
                        summaryTV.setTextSize(13);
                        summaryTV.setMaxLines(json.optInt("maxLines", 1));
                        summaryTV.setEllipsize(TextUtils.TruncateAt.END);
                        summariesLL.addView(summaryTV);
                    }
                    if (descriptionTV != null) {
                        descriptionTV.setVisibility(View.GONE);
                    }
                }

                // Personal-tab items lose their subtitle here just as they do when bound, so the
                // measured height leaves it out.
                if (TvUtils.isPersonalTab(contentItem.getVectorName())) {
                    subTitleTV.setVisibility(View.GONE);
                }
                view.measure(0, 0);
                itemHeight = view.getMeasuredHeight();
            } else if (style.equals("medium")) {
                itemWidth = Dimens.mediumWidth;
                ContentItem longest = null;
                int lines = 0;
                for (int i = 0; i < this.items.length(); i++) {
                    JSONObject json = this.items.optJSONObject(i);
                    if (json == null) continue;
                    String type = json.optString("type");
                    if (!TvUtils.isContentType(type)) continue;
                    ContentItem contentItem = new ContentItem(json);
                    int measuredLines = (int) Math.ceil(TvUtils.measureTextWidth(14, context, contentItem.getTitle()) / itemWidth);
                    boolean hasCaption = !contentItem.subTitle.equals("");

                    final int DEFAULT_TITLE_MAX_LINES = 3;
                    // If carousel, medium or titleMaxLines is missing, the get calls throw
                    // JSONException and maxLines stays at 3. Zero or negative values are ignored
                    // as well.
                    final JSONObject pageSettings = UserSettings.getJsonObject(context, "vectorPageSettings", "{}");
                    int maxLines = DEFAULT_TITLE_MAX_LINES;
                    try {
                        JSONObject carouselSettings = pageSettings.getJSONObject("carousel");
                        JSONObject mediumSettings = carouselSettings.getJSONObject("medium");
                        int customMaxLines = mediumSettings.getInt("titleMaxLines");
                        if (customMaxLines > 0) {
                            maxLines = customMaxLines;
                        }
                    } catch (JSONException e) {
                        // Keep default value
                    }

                    boolean hasAddMeta = !contentItem.getTimeText(context).equals("");
                    // Example: a title estimated at 5 lines is cut to 3 with the default cap. With
                    // a subtitle and time text the item scores 3 + 1 + 1 = 5.
                    measuredLines = Math.min(measuredLines, maxLines);

                    if (TvUtils.isPersonalTab(contentItem.getVectorName())) {
                        measuredLines += 1;
                    } else {
                        if (hasCaption) measuredLines += 1;
                        if (hasAddMeta) measuredLines += 1;
                    }
                    if (lines < measuredLines) {
                        lines = measuredLines;
                        longest = contentItem;
                    }
                }
                // Skipped when no item passed the content-type test, which leaves the medium
                // height at WRAP_CONTENT.
                if (longest != null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.carouselitem_media_medium, null, false);
                    ImageView thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
                    thumbnailIV.getLayoutParams().width = itemWidth;
                    TextView mainTitleTV = view.findViewById(R.id.carouselitem_media_main_title_tv);
                    TextView subTitleTV = view.findViewById(R.id.carouselitem_media_sub_title_tv);
                    TextView timeTV = view.findViewById(R.id.carouselitem_media_time_tv);
                    TextView viewCountTV = view.findViewById(R.id.carouselitem_media_view_count_tv);
                    TvUtils.setTextOrHide(mainTitleTV, longest.getTitle());
                    TvUtils.setTextOrHide(subTitleTV, longest.subTitle);
                    TvUtils.setTextOrHide(timeTV, longest.getTimeText(context));
                    TvUtils.setTextOrHide(viewCountTV, longest.getViewCountText(context));
                    view.measure(0, 0);
                    itemHeight = view.getMeasuredHeight();
                }
            } else {
                // Small, which is also the fallback style, counts the subtitle by its measured
                // width rather than by its presence. It adds up to two title lines at size 14, up
                // to two subtitle lines at size 11, and one line for time or view-count text.
                itemWidth = Dimens.smallWidth;
                int lines = 0;
                ContentItem longest = null;
                for (int i = 0; i < this.items.length(); i++) {
                    JSONObject json = this.items.optJSONObject(i);
                    if (json == null) continue;
                    String type = json.optString("type");
                    if (!TvUtils.isContentType(type)) continue;
                    ContentItem contentItem = new ContentItem(json);
                    double mainTitleWidth = TvUtils.measureTextWidth(14, context, contentItem.getTitle());
                    double subTitleWidth = TvUtils.measureTextWidth(11, context, contentItem.subTitle);
                    // The widths are doubles, so the division is floating point. Example with
                    // itemWidth 100: a title 250 wide gives ceil(2.5) = 3, capped to 2. A subtitle
                    // 120 wide gives ceil(1.2) = 2. With view-count text the total is 2 + 2 + 1 =
                    // 5.
                    int measuredLines = (int) Math.ceil(mainTitleWidth / itemWidth);
                    measuredLines = Math.min(measuredLines, 2);
                    int measuredSubTitleLines = (int) Math.ceil(subTitleWidth / itemWidth);
                    boolean hasAddMeta = !contentItem.getTimeText(context).equals("") || !contentItem.getViewCountText(context).equals("");

                    // Personal-tab items add one line and skip the subtitle count entirely,
                    // because the small binder hides their subtitle.
                    if (TvUtils.isPersonalTab(contentItem.getVectorName())) {
                        measuredLines += 1;
                    } else {
                        measuredLines += Math.min(measuredSubTitleLines, 2);
                        if (hasAddMeta) measuredLines += 1;
                    }

                    if (lines < measuredLines) {
                        lines = measuredLines;
                        longest = contentItem;
                    }
                }
                if (longest != null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.carouselitem_media_small, null, false);
                    ImageView thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
                    thumbnailIV.getLayoutParams().width = itemWidth;
                    TextView mainTitleTV = view.findViewById(R.id.carouselitem_media_main_title_tv);
                    TextView subTitleTV = view.findViewById(R.id.carouselitem_media_sub_title_tv);
                    TextView timeTV = view.findViewById(R.id.carouselitem_media_time_tv);
                    TextView viewCountTV = view.findViewById(R.id.carouselitem_media_view_count_tv);
                    TvUtils.setTextOrHide(mainTitleTV, longest.getTitle());
                    TvUtils.setTextOrHide(subTitleTV, longest.subTitle);
                    TvUtils.setTextOrHide(timeTV, longest.getTimeText(context));
                    TvUtils.setTextOrHide(viewCountTV, longest.getViewCountText(context));
                    view.measure(0, 0);
                    itemHeight = view.getMeasuredHeight();
                }
            }
        }

        viewClickListener = new androidx.core.view.a_2(this, 12);
        onboardingClickListener = new ContentClickListener(this, 16);

        // The add and done icons live in static Dimens fields. The first adapter that finds them
        // null creates them, and every later adapter reuses them. The action buttons show them
        // when an item's isVisible returns false.
        if (Dimens.addIcon == null) {
            Dimens.addIcon = new GoogleMaterial().getIcon("gmd_add");
        }
        if (Dimens.doneIcon == null) {
            Dimens.doneIcon = new GoogleMaterial().getIcon("gmd_done");
        }

        // Resolved from the theme here. onBindViewHolder tries again if this produced 0.
        tertiaryColor = context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorTertiary, context));
    }

    /**
     * Reads extra.available.onDay from an item. It returns 0 when either object is missing, and
     * optInt also gives 0 for a value that is not a number. Binders hide the subscript, and on
     * media cards the brand icon too, while TvUtils.getDaysSince is below this number. Example:
     * onDay 3 with getDaysSince 1 hides them, and once it reaches 3 they show.
     */
    public static int getOnDay(JSONObject item) {
        JSONObject extra = item.optJSONObject("extra");
        if (extra == null) {
            return 0;
        }

        JSONObject available = extra.optJSONObject("available");
        if (available == null) {
            return 0;
        }

        return available.optInt("onDay");
    }

    /**
     * Returns the parsed item cached at this position, parsing and storing it on first use. Index
     * i of cachedItems always holds the item at position i; unbound positions hold null.
     */
    private ContentItem getCachedItem(int position, JSONObject itemJson) {
        // Pads the list with nulls so set() stays in range. Example: size 2 and position 4 add
        // three nulls, giving size 5 with index 4 ready.
        while (cachedItems.size() <= position) {
            cachedItems.add(null);
        }
        // The cache is keyed only by position. A cached ContentItem is returned even if the JSON
        // now at that position differs from the JSON it was parsed from.
        ContentItem contentItem = cachedItems.get(position);
        if (contentItem == null) {
            contentItem = new ContentItem(itemJson);
            cachedItems.set(position, contentItem);
        }
        return contentItem;
    }

    /**
     * Appends one row for a column entry to the given vertical layout: a divider header, a compact
     * media row, or an empty placeholder for any other type. Each call inflates a new view with no
     * parent and adds it at the end, so rows appear in JSON order.
     */
    public final void addColumnItem(LinearLayout linearLayout, JSONObject json) {
        LayoutInflater inflater = LayoutInflater.from(context);

        String type = json.optString("type");
        if (type.equals("divider")) {
            View view = inflater.inflate(R.layout.columnitem_divider, null);

            TextView titleTV = view.findViewById(R.id.columnitem_divider_title_tv);
            TextView moreTV = view.findViewById(R.id.columnitem_divider_more_tv);
            ImageView moreIV = view.findViewById(R.id.columnitem_divider_more_iv);
            ViewGroup moreCL = view.findViewById(R.id.columnitem_divider_more_cl);

            titleTV.setText(json.optString("title"));

            // An optional more object adds a link to the divider. Its type internal hides the
            // arrow image and any other type shows it. Tapping the link runs a ClickHandler built
            // from the more object, not from the divider.
            JSONObject more = json.optJSONObject("more");
            if (more != null) {
                type = more.optString("type");
                if (type.equals("internal")) {
                    moreIV.setVisibility(View.GONE);
                } else {
                    moreIV.setVisibility(View.VISIBLE);
                }
                moreTV.setText(more.optString("title"));
                moreCL.setOnClickListener(new ClickHandler(context, more));
                moreCL.setVisibility(View.VISIBLE);
            } else {
                moreCL.setVisibility(View.GONE);
            }

            linearLayout.addView(view);
        } else if (TvUtils.isContentType(type)) {
            View view = inflater.inflate(R.layout.columnitem_media, null);

            ImageView thumbnailIV = view.findViewById(R.id.columnitem_media_thumbnail_iv);
            ImageView brandIV = view.findViewById(R.id.columnitem_media_brand_iv);
            TextView tagTV = view.findViewById(R.id.columnitem_media_tag_tv);
            TextView subscriptTV = view.findViewById(R.id.columnitem_media_subscript_tv);
            TextView mainTitleTV = view.findViewById(R.id.columnitem_media_main_title_tv);
            TextView subTitleTV = view.findViewById(R.id.columnitem_media_sub_title_tv);
            TextView timeTV = view.findViewById(R.id.columnitem_media_time_tv);
            TextView viewCountTV = view.findViewById(R.id.columnitem_media_view_count_tv);
            TextView rankingTV = view.findViewById(R.id.columnitem_media_ranking_tv);

            // Column rows parse their JSON on every call instead of using getCachedItem. Each
            // column is built only once anyway, because its whole layout is cached.
            ContentItem contentItem = new ContentItem(json);

            TvUtils.loadImageInto(context, contentItem.thumbnail, thumbnailIV, -1, null, contentItem.imageGravity);
            TvUtils.setBrandIcon(context, contentItem.brand, contentItem.source, brandIV);
            TvUtils.bindStickerTag(context, contentItem.getProgramStatus(), tagTV);
            TvUtils.setTextOrHide(subscriptTV, contentItem.subscript);
            TvUtils.setTextOrHide(mainTitleTV, contentItem.getTitle());
            TvUtils.setTextOrHide(subTitleTV, contentItem.subTitle);
            // created holds seconds. Multiplying by 1000L makes the product a long. Example:
            // 1,700,000,000 × 1000 is far above int's 2,147,483,647 and would wrap in int
            // arithmetic.
            TvUtils.setTextOrHide(timeTV, TvUtils.formatRelativeTime(contentItem.created * 1000L, context));
            TvUtils.setTextOrHide(viewCountTV, contentItem.getViewCountText(context));

            // When both time text T and view-count text C are shown, the view count becomes " •
            // C", so the two read as one line. The startsWith test stops the separator from being
            // added a second time.
            if (viewCountTV != null && timeTV != null) {
                String existingTimeText = timeTV.getText().toString();
                String existingViewCountText = viewCountTV.getText().toString();

                if (!existingTimeText.isEmpty() && !existingViewCountText.isEmpty() && !existingViewCountText.startsWith(" • ")) {
                    existingViewCountText = " • " + existingViewCountText;
                }

                TvUtils.setTextOrHide(viewCountTV, existingViewCountText);
            }

            // A tap anywhere on the row runs a ClickHandler built from this entry's JSON.
            view.setOnClickListener(new ClickHandler(context, json));

            // A non-empty ranking shows the ranking label and hides both the time and the
            // view-count texts.
            String ranking = contentItem.ranking;
            if (!ranking.equals("")) {
                rankingTV.setText(ranking);
                rankingTV.setVisibility(View.VISIBLE);

                timeTV.setVisibility(View.GONE);
                viewCountTV.setVisibility(View.GONE);
            }

            linearLayout.addView(view);
        } else {
            // Any other type still adds an item_empty view, so the column keeps one child for each
            // non-null JSON entry.
            View view = inflater.inflate(R.layout.item_empty, null);
            linearLayout.addView(view);
        }
    }

    /**
     * True only for the large style with config.large.fullWidth set. The constructor,
     * getItemViewType and the large-button and full-width binders all rely on it to choose
     * full-width sizes.
     */
    public final boolean isFullWidthLarge() {
        if (!style.equals("large")) return false;

        if (config == null) return false;

        final JSONObject largeConfig = config.optJSONObject("large");
        if (largeConfig != null) {
            return largeConfig.optBoolean("fullWidth");
        } else {
            return false;
        }
    }
    /**
     * Maps a position to a view type number that onCreateViewHolder turns into a layout. The
     * numbers are: 1 small, 2 medium, 3 large, 4 large ranking, 5 large full width, 6 portrait, 7
     * banner image, 8 banner ad, 10 column, 11 circle, 12 text and 13 large button. The text style
     * returns 12 for every item whatever its type, and unmatched items get -1.
     */
    @Override
    public final int getItemViewType(int position) {
        if (items == null) return -1;

        final JSONObject json = items.optJSONObject(position);
        if (json == null) return -1;

        final String type = json.optString("type");

        // This check comes before any style branch, so with btnStyle largeBtn every content item
        // becomes type 13 in any style.
        if (TvUtils.isContentType(type) && buttonStyle.equals("largeBtn")) return 13;

        // Columns accept only entries whose type is column. Any other entry in a columns section
        // falls through to -1.
        if (style.equals("columns")) {if (type.equals("column")) return 10;}

        else if (style.equals("banner")) {
            // A banner section tagged with one particular campaign value returns -1 for every item
            // unless TvUtils.isFeatureEnabledForTimezone allows it.
            if (sectionJson.optString("campaign").equals("gcc2025") && !TvUtils.isFeatureEnabledForTimezone(context)) {
                return -1;
            }

            // Banner content and iaa items become image cards (7). Ad items become ad slots (8)
            // only when they carry a placeholder of content or iaa type, and an ad without such a
            // placeholder gets -1.
            if (TvUtils.isContentType(type) || type.equals("iaa")) return 7;
            else if (type.equals("ad")) {
                JSONObject placeholder = json.optJSONObject("placeholder");
                if (placeholder != null) {
                    String adType = placeholder.optString("type");
                    if (TvUtils.isContentType(adType) || adType.equals("iaa")) return 8;
                }
            }
        }

        else if (style.equals("circle")) {if (TvUtils.isContentType(type) || TvUtils.isSectionType(type) || type.equals("interest") || type.equals("interestsPage")) return 11;}

        else if (style.equals("portrait")) {if (TvUtils.isContentType(type)) return 6;}

        else if (style.equals("large")) {if (TvUtils.isContentType(type)) {if (isFullWidthLarge()) {return 5;}else{ContentItem contentItem = new ContentItem(json); return contentItem.ranking.equals("") ? 3 : 4;}}}

        else if (style.equals("medium")) {if (TvUtils.isContentType(type)) return 2;}

        else if (style.equals("small")) {if (TvUtils.isContentType(type)) return 1;}

        else if (style.equals("text")) {return 12;}

        // Reached by every item no branch claimed. onCreateViewHolder turns -1 into an EmptyHolder
        // showing item_empty.
        return -1;
    }

    /**
     * Binds by holder class rather than by view type. Each branch sets layout params, texts and
     * images for its own layout. The method's last statement gives every holder's itemView
     * onboardingClickListener, which replaces any click listener a branch set on itemView.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        if (items == null) return;
        final JSONObject itemJson = items.optJSONObject(position);
        // Positions whose entry is not a JSON object return here, before the impression callback
        // runs.
        if (itemJson == null) return;

        // The listener is told of every bound item.
        if (itemBindCallback != null) {
            itemBindCallback.onImpression(itemJson);
        }

        // Retried on every bind while still 0, so summary lines get a resolved color even if the
        // constructor's lookup produced 0.
        if (tertiaryColor == 0) {
            tertiaryColor = context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorTertiary, context));
        }

        if (_holder instanceof IaaHolder) {
            final IaaHolder holder = (IaaHolder) _holder;

            // Clamps the shared ratio into [0.5, contentWidth] and writes it back into the field,
            // so later banner binds see the clamped value. The height is contentWidth /
            // aspectRatio, truncated. Example: contentWidth 1000 and ratio 2.5 give 400, while a
            // ratio of 0.2 is raised to 0.5 and gives 2000.
            aspectRatio = Math.max(aspectRatio, 0.5);
            aspectRatio = Math.min(aspectRatio, Dimens.contentWidth);
            ViewGroup.MarginLayoutParams adParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            adParams.height = (int) (Dimens.contentWidth / aspectRatio);
            holder.itemView.setLayoutParams(adParams);

            // iaa items supply their own imageURL. They take the sticker tag from appearance when
            // present, and from the item itself otherwise. Other items are parsed as a ContentItem
            // for the thumbnail, image gravity and program status.
            if (itemJson.optString("type").equals("iaa")) {
                TvUtils.loadImageInto(context, itemJson.optString("imageURL"), holder.imageIV, -1, null, null);
                JSONObject placementJson = itemJson.optJSONObject("appearance");
                if (placementJson != null) {
                    TvUtils.bindStickerTag(context, placementJson, holder.tagTV);
                } else TvUtils.bindStickerTag(context, itemJson, holder.tagTV);
            }
            else {
                final ContentItem contentItem = new ContentItem(itemJson);
                TvUtils.loadImageInto(context, contentItem.getThumbnail(), holder.imageIV, -1, null, contentItem.getImageGravity());
                TvUtils.bindStickerTag(context, contentItem.getProgramStatus(), holder.tagTV);
            }

            // Title, subtitle and subscript are read straight from the item JSON, not from
            // ContentItem, and each view is hidden when its string is empty.
            if (!itemJson.optString("title").equals("")) {
                String title = itemJson.optString("title");
                TvUtils.setTextOrHide(holder.mainTitleTV, title);
                holder.mainTitleTV.setVisibility(View.VISIBLE);
            } else {
                holder.mainTitleTV.setVisibility(View.GONE);
            }

            if (!itemJson.optString("subTitle").equals("")) {
                String subTitle = itemJson.optString("subTitle");
                TvUtils.setTextOrHide(holder.subTitleTV, subTitle);
                holder.subTitleTV.setVisibility(View.VISIBLE);
            } else {
                holder.subTitleTV.setVisibility(View.GONE);
            }

            if (itemJson.optString("title").equals("") && itemJson.optString("subTitle").equals("")) {
                holder.shadowView.setVisibility(View.GONE);
            } else {
                holder.shadowView.setVisibility(View.VISIBLE);
            }

            if (!itemJson.optString("subscript").equals("")) {
                String subscript = itemJson.optString("subscript");
                TvUtils.setTextOrHide(holder.subscriptTV, subscript);
                holder.subscriptTV.setVisibility(View.VISIBLE);
            } else {
                holder.subscriptTV.setVisibility(View.GONE);
            }

            // Runs after the subscript was set, so an item whose onDay has not arrived ends with
            // the subscript hidden whatever its text is.
            if (TvUtils.getDaysSince(context) < getOnDay(itemJson)) {
                holder.subscriptTV.setVisibility(View.GONE);
            }

            if (sectionJson.optBoolean("shouldShowPlayButton")) {
                // playView is checked for null because the layout may lack that id.
                if (holder.playView != null) {
                    holder.playView.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.playView != null) {
                    holder.playView.setVisibility(View.GONE);
                }
            }
        }
        else if (_holder instanceof IaaAdHolder) {
            final IaaAdHolder holder = (IaaAdHolder) _holder;

            // Uses the same clamp and height as the banner image card, so image cards and ad slots
            // in one banner section get equal heights.
            aspectRatio = Math.max(aspectRatio, 0.5);
            aspectRatio = Math.min(aspectRatio, Dimens.contentWidth);
            ViewGroup.MarginLayoutParams adParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            adParams.height = (int) (Dimens.contentWidth / aspectRatio);
            holder.itemView.setLayoutParams(adParams);

            // While the player container on MainPage is showing, no banner event is posted and the
            // native ad is not attached, so the fallback path runs instead.
            final boolean isVideoPlaying = context instanceof MainPage && ((MainPage) context).playerContainer.isShowing();
            if (!isVideoPlaying) {
                Analytics.postHashMapEvent(context, "banner", null);
            }

            // A null result from NativeAdManager for the vectorBannerNative key sends the code to
            // the fallback path.
            MaxNativeAdView maxNativeAdView = NativeAdManager.getInstance().getNativeView("vectorBannerNative");

            if (maxNativeAdView != null && !isVideoPlaying) {
                // The container is emptied before the native view is added, so a recycled holder
                // holds only the current ad view.
                holder.adContainer.removeAllViews();
                holder.adContainer.addView(maxNativeAdView);
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.placeholderLayout.setVisibility(View.GONE);
                holder.fenneTiaAdContainer.removeAllViews();
                holder.fenneTiaAdContainer.setVisibility(View.GONE);
            } else {
                final JSONObject fenneTiaConfig = FenneTiaManager.getInstance().getConfig(context);
                // The fallback chance is 0 unless the FenneTiaManager config has enable set.
                // random.nextInt(100) returns 0 to 99, so adPlaceHolderShowingPercentage 30 passes
                // for 30 of 100 draws. A value of 0 never passes and 100 or more always does.
                final double percentageToShow = fenneTiaConfig.optBoolean("enable") ? fenneTiaConfig.optDouble("adPlaceHolderShowingPercentage") : 0;
                Random random = new Random();
                final View view = random.nextInt(100) < percentageToShow ? FenneTiaManager.getInstance().getAdView(context) : null;
                // A null view, whether from a failed draw or from getAdView, falls through to the
                // placeholder image.
                if (view != null) {
                    holder.adContainer.removeAllViews();
                    holder.adContainer.setVisibility(View.GONE);
                    holder.placeholderLayout.setVisibility(View.GONE);
                    holder.fenneTiaAdContainer.removeAllViews();
                    holder.fenneTiaAdContainer.addView(view);
                    holder.fenneTiaAdContainer.setVisibility(View.VISIBLE);

                    // This impression event is posted only when the FenneTiaManager view was
                    // actually attached to the container.
                    ArrayMap<String, Object> params1 = new ArrayMap<>();
                    params1.put("type", "banner");
                    Analytics.postMappedEvent(context, "fenneTiaGiftImpression", params1);
                } else {
                    holder.adContainer.setVisibility(View.GONE);
                    holder.fenneTiaAdContainer.setVisibility(View.GONE);
                    holder.placeholderLayout.setVisibility(View.VISIBLE);
                    // getItemViewType returns 8 only when placeholder exists, and this branch
                    // relies on that. An iaa placeholder supplies imageURL directly, and any other
                    // placeholder is parsed as a ContentItem.
                    final JSONObject placeholder = itemJson.optJSONObject("placeholder");
                    if (placeholder.optString("type").equals("iaa")) {
                        TvUtils.loadImageInto(context, placeholder.optString("imageURL"), holder.imageIV, -1, null, null);
                    }
                    else {
                        ContentItem placeholderItem = new ContentItem(placeholder);
                        TvUtils.loadImageInto(context, placeholderItem.getThumbnail(), holder.imageIV, -1, null, placeholderItem.getImageGravity());
                    }
                }
            }
        }
        else if (_holder instanceof SmallMediaHolder) {
            final SmallMediaHolder holder = (SmallMediaHolder) _holder;

            // The first and last cards get the edge margin on their outer side, and every other
            // side gets the regular margin. With three items, position 0 has the edge margin on
            // the left and position 2 on the right; a single item gets it on both sides.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = position == 0 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            params.rightMargin = position == items.length() - 1 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            // Width and height come from the constructor's measurement, so every small card has
            // the same size.
            params.width = itemWidth;
            params.height = itemHeight;
            holder.thumbnailIV.getLayoutParams().width = Dimens.smallWidth;
            // Reset on every bind because, for an expired personal-tab item, this recycled holder
            // may have shown invalidView.
            holder.invalidView.setVisibility(View.GONE);

            ContentItem contentItem;
            contentItem = getCachedItem(position, itemJson);

            TvUtils.setColoredTextOrHide(contentItem.getTitle(), Dimens.titleColor, holder.mainTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getSubTitle(), Dimens.subTitleColor, holder.subTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getTimeText(context), Dimens.subTitleColor, holder.timeTV);
            TvUtils.setColoredTextOrHide(contentItem.getViewCountText(context), Dimens.subTitleColor, holder.viewCountTV);
            TvUtils.setTextOrHide(holder.subscriptTV, contentItem.getSubscript());
            TvUtils.bindStickerTag(context, contentItem.getProgramStatus(), holder.tagTV);
            TvUtils.setBrandIcon(context, contentItem.getBrand(), contentItem.getSource(), holder.brandIV);

            // Applies the same " • " joining as addColumnItem, rewritten in the subtitle color.
            if (holder.viewCountTV != null && holder.timeTV != null) {
                String existingTimeText = holder.timeTV.getText().toString();
                String existingViewCountText = holder.viewCountTV.getText().toString();

                if (!existingTimeText.isEmpty() && !existingViewCountText.isEmpty() && !existingViewCountText.startsWith(" • ")) {
                    existingViewCountText = " • " + existingViewCountText;
                }

                TvUtils.setColoredTextOrHide(existingViewCountText, Dimens.subTitleColor, holder.viewCountTV);
            }

            TvUtils.loadImageInto(context, contentItem.getThumbnail(), holder.thumbnailIV, -1, null, contentItem.getImageGravity());
            // Push items without a thumbnail show an icon from PushItem over PushItem's background
            // color. Every other item hides the icon and restores the neutral background, so a
            // recycled holder keeps neither.
            if (itemJson.optString("type").equals("push") && holder.thumbnailIconIV != null && contentItem.getThumbnail().equals("")) {
                PushItem pushItem = new PushItem(context, itemJson);
                String drawable = pushItem.iconUrl();
                TvUtils.loadIcon(holder.thumbnailIconIV, drawable);

                holder.thumbnailIconIV.setVisibility(View.VISIBLE);
                holder.thumbnailIV.setBackgroundColor(pushItem.backgroundColor());
            } else {
                holder.thumbnailIconIV.setVisibility(View.GONE);
                holder.thumbnailIV.setBackgroundColor(context.getResources().getColor(R.color.freetv_neutral_image));
            }

            // Personal-tab cards never show a subtitle. Expired ones get the neutral text color
            // and lose subscript, brand and tag. Their thumbnail request is cleared and the image
            // removed, invalidView is shown and itemView's listener is set to null.
            if (TvUtils.isPersonalTab(contentItem.getVectorName())) {
                holder.subTitleTV.setVisibility(View.GONE);

                if (contentItem.isExpired()) {
                    holder.mainTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    holder.subTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    if (holder.timeTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.timeTV);
                    }
                    if (holder.viewCountTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.viewCountTV);
                    }
                    holder.subscriptTV.setVisibility(View.GONE);
                    holder.brandIV.setVisibility(View.GONE);
                    holder.tagTV.setVisibility(View.GONE);
                    ImageLoader.getInstance().clear(holder.thumbnailIV);
                    holder.thumbnailIV.setImageDrawable(null);
                    holder.invalidView.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(null);
                }
            }

            // Runs last in this branch, so subscript and brand stay hidden for items whose onDay
            // has not arrived, whatever earlier steps set.
            if (TvUtils.getDaysSince(context) < getOnDay(itemJson)) {
                holder.subscriptTV.setVisibility(View.GONE);
                holder.brandIV.setVisibility(View.GONE);
            }
        }
        else if (_holder instanceof MediumMediaHolder) {
            final MediumMediaHolder holder = (MediumMediaHolder) _holder;
            // vectorPageSettings is read on each medium bind to apply titleMaxLines, the same
            // setting the constructor used when estimating the height.
            final JSONObject settingsJson = UserSettings.getJsonObject(context, "vectorPageSettings", "{}");

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = position == 0 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            params.rightMargin = position == items.length() - 1 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            params.width = itemWidth;
            params.height = itemHeight;
            holder.thumbnailIV.getLayoutParams().width = Dimens.mediumWidth;

            // Only a positive titleMaxLines changes the title's limit. A JSONException from a
            // missing key leaves the TextView's current max lines untouched.
            try {
                if (settingsJson.optJSONObject("carousel") != null && settingsJson.optJSONObject("carousel").optJSONObject("medium") != null) {
                    int maxLines = settingsJson.getJSONObject("carousel").getJSONObject("medium").getInt("titleMaxLines");
                    if (maxLines > 0) {
                        holder.mainTitleTV.setMaxLines(maxLines);
                    }
                }
            } catch (JSONException e) {
                e.toString();
            }

            holder.invalidView.setVisibility(View.GONE);

            final ContentItem contentItem;
            contentItem = getCachedItem(position, itemJson);

            TvUtils.setColoredTextOrHide(contentItem.getTitle(), Dimens.titleColor, holder.mainTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getSubTitle(), Dimens.subTitleColor, holder.subTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getTimeText(context), Dimens.subTitleColor, holder.timeTV);
            TvUtils.setColoredTextOrHide(contentItem.getViewCountText(context), Dimens.subTitleColor, holder.viewCountTV);
            TvUtils.setTextOrHide(holder.subscriptTV, contentItem.getSubscript());
            TvUtils.bindStickerTag(context, contentItem.getProgramStatus(), holder.tagTV);
            TvUtils.setBrandIcon(context, contentItem.getBrand(), contentItem.getSource(), holder.brandIV);

            if (holder.viewCountTV != null && holder.timeTV != null) {
                String existingTimeText = holder.timeTV.getText().toString();
                String existingViewCountText = holder.viewCountTV.getText().toString();

                if (!existingTimeText.isEmpty() && !existingViewCountText.isEmpty() && !existingViewCountText.startsWith(" • ")) {
                    existingViewCountText = " • " + existingViewCountText;
                }

                TvUtils.setColoredTextOrHide(existingViewCountText, Dimens.subTitleColor, holder.viewCountTV);
            }

            TvUtils.loadImageInto(context, contentItem.getThumbnail(), holder.thumbnailIV, -1, null, contentItem.getImageGravity());

            if (itemJson.optString("type").equals("push") && holder.thumbnailIconIV != null && contentItem.getThumbnail().equals("")) {
                PushItem pushItem = new PushItem(context, itemJson);
                String drawable = pushItem.iconUrl();
                TvUtils.loadIcon(holder.thumbnailIconIV, drawable);

                holder.thumbnailIconIV.setVisibility(View.VISIBLE);
                holder.thumbnailIV.setBackgroundColor(pushItem.backgroundColor());
            } else {
                holder.thumbnailIconIV.setVisibility(View.GONE);
                holder.thumbnailIV.setBackgroundColor(context.getResources().getColor(R.color.freetv_neutral_image));
            }

            // Hidden at the start of each bind, so a recycled holder does not keep the icon from
            // an earlier channel item.
            holder.actionIV.setVisibility(View.GONE);
            if (TvUtils.isChannelType(contentItem.getType()) && !contentItem.getActionBtn().equals("none")) {
                // The two icon tasks and the click listener are created once per holder and then
                // reconfigured on each bind rather than replaced.
                if (holder.subscribedTask == null) {
                    holder.subscribedTask = new ImageLoadTask();
                }
                if (holder.unsubscribedTask == null) {
                    holder.unsubscribedTask = new ImageRetryTask();
                }
                if (holder.actionClickListener == null) {
                    holder.actionClickListener = new ProgramClickListener(context);
                }

                holder.actionIV.setVisibility(View.VISIBLE);

                // isVisible decides the icon pair. True gives gmd_notifications in yellow and
                // gmd_notifications_none in the primary text color, with action type 1. False
                // gives the shared done icon in pink and the add icon in the primary color, with
                // action type 0. The padding unit u is 2 dp or 4 dp, applied as left 2u, top 0,
                // right u and bottom 2u.
                boolean isSubscribed = contentItem.isVisible(context);
                if(isSubscribed) {
                    int padding = TvUtils.dpToPx(context, 2);

                    holder.actionIV.setPadding(padding * 2, 0, padding, padding * 2);
                    ImageLoadTask.setImage(holder.subscribedTask, holder.actionIV);
                    ImageLoadTask.setDrawable(holder.subscribedTask, GoogleMaterial.Icon.gmd_notifications);
                    ImageLoadTask.setSize(holder.subscribedTask, context.getResources().getColor(R.color.freetv_yellow));
                    ImageRetryTask.setImage(holder.unsubscribedTask, holder.actionIV);
                    ImageRetryTask.setDrawable(holder.unsubscribedTask, GoogleMaterial.Icon.gmd_notifications_none);
                    ImageRetryTask.setSize(holder.unsubscribedTask, context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));

                    holder.actionClickListener.setActionType(1);
                } else {
                    int padding = TvUtils.dpToPx(context, 4);
                    holder.actionIV.setPadding(padding * 2, 0, padding, padding * 2);
                    ImageLoadTask.setImage(holder.subscribedTask, holder.actionIV);
                    ImageLoadTask.setDrawable(holder.subscribedTask, Dimens.doneIcon);
                    ImageLoadTask.setSize(holder.subscribedTask, context.getResources().getColor(R.color.freetv_pink));
                    ImageRetryTask.setImage(holder.unsubscribedTask, holder.actionIV);
                    ImageRetryTask.setDrawable(holder.unsubscribedTask, Dimens.addIcon);
                    ImageRetryTask.setSize(holder.unsubscribedTask, context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));

                    holder.actionClickListener.setActionType(0);
                }

                // The listener receives the item, both tasks and the list-source mark. execute()
                // runs before the listener is attached as the icon's click handler.
                holder.actionClickListener.setItem(itemJson);
                holder.actionClickListener.setOnSubscribed(holder.subscribedTask);
                holder.actionClickListener.setOnUnsubscribed(holder.unsubscribedTask);
                holder.actionClickListener.markListSource();
                holder.actionClickListener.execute();

                holder.actionIV.setOnClickListener(holder.actionClickListener);
            }

            // The progress row is hidden first and shown again only when a usable last-played
            // record exists.
            if (holder.timeContainerCV != null) {
                holder.timeContainerCV.setVisibility(View.GONE);
            }
            if (TvUtils.isChannelType(itemJson.optString("type")) && sectionJson.optBoolean("shouldShowTimeProgress")) {
                if (holder.timeContainerCV != null) {
                    final ChannelItem channelItem = new ChannelItem(itemJson);
                    JSONObject lastPlayedVideo = LocalDataCache.getLastPlayedVideo(context, channelItem.getId());
                    // A progress bar needs a cached last-played record for this channel, a channel
                    // that is not live and a playing order for which TvUtils.hasFlag is false.
                    // Played time and duration must both be non-zero.
                    if (lastPlayedVideo != null && !channelItem.isLive() && !TvUtils.hasFlag(channelItem.getPlayingOrder())) {
                        int playedTime = lastPlayedVideo.optInt("lastPlayedTime");
                        int videoDuration = lastPlayedVideo.optInt("lastPlayedVideoDuration");
                        if (videoDuration != 0 && playedTime != 0) {
                            LinearLayout.LayoutParams playedParams = (LinearLayout.LayoutParams) holder.watchedProgressRL.getLayoutParams();
                            LinearLayout.LayoutParams unplayedParams = (LinearLayout.LayoutParams) holder.unwatchedProgressRL.getLayoutParams();

                            holder.timeContainerCV.setVisibility(View.VISIBLE);

                            // The weights split the row in proportion. Played 300 and duration
                            // 1200 give weights 300 and 900, so the watched part takes a quarter
                            // of the width.
                            playedParams.weight = playedTime;
                            unplayedParams.weight = videoDuration - playedTime;

                            holder.watchedProgressRL.setLayoutParams(playedParams);
                            holder.unwatchedProgressRL.setLayoutParams(unplayedParams);
                        }
                    }
                }
            }

            // Personal-tab medium cards also hide the action icon. Expired ones get the same
            // greyed, invalid treatment as small cards.
            if (TvUtils.isPersonalTab(contentItem.getVectorName())) {
                holder.subTitleTV.setVisibility(View.GONE);
                holder.actionIV.setVisibility(View.GONE);

                if (contentItem.isExpired()) {
                    holder.mainTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    holder.subTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    if (holder.timeTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.timeTV);
                    }
                    if (holder.viewCountTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.viewCountTV);
                    }
                    holder.subscriptTV.setVisibility(View.GONE);
                    holder.brandIV.setVisibility(View.GONE);
                    holder.tagTV.setVisibility(View.GONE);
                    ImageLoader.getInstance().clear(holder.thumbnailIV);
                    holder.thumbnailIV.setImageDrawable(null);
                    holder.invalidView.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(null);
                }
            }

            if (TvUtils.getDaysSince(context) < getOnDay(itemJson)) {
                holder.subscriptTV.setVisibility(View.GONE);
                holder.brandIV.setVisibility(View.GONE);
            }
        }
        else if (_holder instanceof PortraitMediaHolder) {
            final PortraitMediaHolder holder = (PortraitMediaHolder) _holder;

            // Uses the same edge-margin rule and constructor-measured size as small cards, with
            // the thumbnail set to portraitWidth.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = position == 0 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            params.rightMargin = position == items.length() - 1 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            params.width = itemWidth;
            params.height = itemHeight;
            holder.thumbnailIV.getLayoutParams().width = Dimens.portraitWidth;
            holder.invalidView.setVisibility(View.GONE);

            ContentItem contentItem;
            contentItem = getCachedItem(position, itemJson);

            TvUtils.setColoredTextOrHide(contentItem.getTitle(), Dimens.titleColor, holder.mainTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getSubTitle(), Dimens.subTitleColor, holder.subTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getTimeText(context), Dimens.subTitleColor, holder.timeTV);
            TvUtils.setColoredTextOrHide(contentItem.getViewCountText(context), Dimens.subTitleColor, holder.viewCountTV);
            TvUtils.setTextOrHide(holder.subscriptTV, contentItem.getSubscript());
            TvUtils.bindStickerTag(context, contentItem.getProgramStatus(), holder.tagTV);
            TvUtils.setBrandIcon(context, contentItem.getBrand(), contentItem.getSource(), holder.brandIV);

            if (holder.viewCountTV != null && holder.timeTV != null) {
                String existingTimeText = holder.timeTV.getText().toString();
                String existingViewCountText = holder.viewCountTV.getText().toString();

                if (!existingTimeText.isEmpty() && !existingViewCountText.isEmpty() && !existingViewCountText.startsWith(" • ")) {
                    existingViewCountText = " • " + existingViewCountText;
                }

                TvUtils.setColoredTextOrHide(existingViewCountText, Dimens.subTitleColor, holder.viewCountTV);
            }

            // Portrait cards load getPreferredThumbnail and pass no image gravity, unlike the
            // other media cards. The push test below still looks at getThumbnail.
            TvUtils.loadImageInto(context, contentItem.getPreferredThumbnail(), holder.thumbnailIV, -1, null, null);
            if (itemJson.optString("type").equals("push") && contentItem.getThumbnail().equals("")) {
                PushItem pushItem = new PushItem(context, itemJson);
                String drawable = pushItem.iconUrl();
                TvUtils.loadIcon(holder.thumbnailIconIV, drawable);

                holder.thumbnailIconIV.setVisibility(View.VISIBLE);
                holder.thumbnailIV.setBackgroundColor(pushItem.backgroundColor());
            } else {
                holder.thumbnailIconIV.setVisibility(View.GONE);
                holder.thumbnailIV.setBackgroundColor(context.getResources().getColor(R.color.freetv_neutral_image));
            }

            holder.actionIV.setVisibility(View.GONE);
            if (TvUtils.isChannelType(contentItem.getType()) && !contentItem.getActionBtn().equals("none")) {
                if (holder.subscribedTask == null) {
                    holder.subscribedTask = new ImageLoadTask();
                }
                if (holder.unsubscribedTask == null) {
                    holder.unsubscribedTask = new ImageRetryTask();
                }
                if (holder.actionClickListener == null) {
                    holder.actionClickListener = new ProgramClickListener(context);
                }

                holder.actionIV.setVisibility(View.VISIBLE);

                boolean isSubscribed = contentItem.isVisible(context);
                // Uses the same icon logic as medium cards with a smaller padding. The unit u is 2
                // dp or 3 dp, applied as left 2u, top 0, right u and bottom u.
                if(isSubscribed) {
                    int padding = TvUtils.dpToPx(context, 2);
                    holder.actionIV.setPadding(padding * 2, 0, padding, padding);
                    ImageLoadTask.setImage(holder.subscribedTask, holder.actionIV);
                    ImageLoadTask.setDrawable(holder.subscribedTask, GoogleMaterial.Icon.gmd_notifications);
                    ImageLoadTask.setSize(holder.subscribedTask, context.getResources().getColor(R.color.freetv_yellow));
                    ImageRetryTask.setImage(holder.unsubscribedTask, holder.actionIV);
                    ImageRetryTask.setDrawable(holder.unsubscribedTask, GoogleMaterial.Icon.gmd_notifications_none);
                    ImageRetryTask.setSize(holder.unsubscribedTask, context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));

                    holder.actionClickListener.setActionType(1);
                } else {
                    int padding = TvUtils.dpToPx(context, 3);
                    holder.actionIV.setPadding(padding * 2, 0, padding, padding);
                    ImageLoadTask.setImage(holder.subscribedTask, holder.actionIV);
                    ImageLoadTask.setDrawable(holder.subscribedTask, Dimens.doneIcon);
                    ImageLoadTask.setSize(holder.subscribedTask, context.getResources().getColor(R.color.freetv_pink));
                    ImageRetryTask.setImage(holder.unsubscribedTask, holder.actionIV);
                    ImageRetryTask.setDrawable(holder.unsubscribedTask, Dimens.addIcon);
                    ImageRetryTask.setSize(holder.unsubscribedTask, context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));

                    holder.actionClickListener.setActionType(0);
                }

                holder.actionClickListener.setItem(itemJson);
                holder.actionClickListener.setOnSubscribed(holder.subscribedTask);
                holder.actionClickListener.setOnUnsubscribed(holder.unsubscribedTask);
                holder.actionClickListener.markListSource();
                holder.actionClickListener.execute();

                holder.actionIV.setOnClickListener(holder.actionClickListener);
            }

            // Personal-tab portrait cards hide the subtitle and action icon. Expired ones are
            // greyed and marked invalid the same way as the other media cards.
            if (TvUtils.isPersonalTab(contentItem.getVectorName())) {
                holder.subTitleTV.setVisibility(View.GONE);
                holder.actionIV.setVisibility(View.GONE);

                if (contentItem.isExpired()) {
                    holder.mainTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    holder.subTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    if (holder.timeTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.timeTV);
                    }
                    if (holder.viewCountTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.viewCountTV);
                    }
                    holder.subscriptTV.setVisibility(View.GONE);
                    holder.brandIV.setVisibility(View.GONE);
                    holder.tagTV.setVisibility(View.GONE);
                    ImageLoader.getInstance().clear(holder.thumbnailIV);
                    holder.thumbnailIV.setImageDrawable(null);
                    holder.invalidView.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(null);
                }
            }

            if (TvUtils.getDaysSince(context) < getOnDay(itemJson)) {
                holder.subscriptTV.setVisibility(View.GONE);
                holder.brandIV.setVisibility(View.GONE);
            }
        }
        else if (_holder instanceof LargeMediaHolder) {
            final LargeMediaHolder holder = (LargeMediaHolder) _holder;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = position == 0 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            params.rightMargin = position == items.length() - 1 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            params.width = itemWidth;
            params.height = itemHeight;
            // The thumbnail width follows the constructor's rule: largeWidth for a lone item,
            // largeMultiWidth for several.
            holder.thumbnailIV.getLayoutParams().width = items.length() == 1 ? Dimens.largeWidth : Dimens.largeMultiWidth;
            holder.invalidView.setVisibility(View.GONE);

            ContentItem contentItem;
            contentItem = getCachedItem(position, itemJson);

            TvUtils.setColoredTextOrHide(contentItem.getTitle(), Dimens.titleColor, holder.mainTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getSubTitle(), Dimens.subTitleColor, holder.subTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getTimeText(context), Dimens.subTitleColor, holder.timeTV);
            TvUtils.setColoredTextOrHide(contentItem.getViewCountText(context), Dimens.subTitleColor, holder.viewCountTV);
            TvUtils.setTextOrHide(holder.subscriptTV, contentItem.getSubscript());
            TvUtils.bindStickerTag(context, contentItem.getProgramStatus(), holder.tagTV);
            TvUtils.setBrandIcon(context, contentItem.getBrand(), contentItem.getSource(), holder.brandIV);

            if (holder.viewCountTV != null && holder.timeTV != null) {
                String existingTimeText = holder.timeTV.getText().toString();
                String existingViewCountText = holder.viewCountTV.getText().toString();

                if (!existingTimeText.isEmpty() && !existingViewCountText.isEmpty() && !existingViewCountText.startsWith(" • ")) {
                    existingViewCountText = " • " + existingViewCountText;
                }

                TvUtils.setColoredTextOrHide(existingViewCountText, Dimens.subTitleColor, holder.viewCountTV);
            }

            TvUtils.loadImageInto(context, contentItem.getThumbnail(), holder.thumbnailIV, -1, null, contentItem.getImageGravity());

            // descriptionTV and summariesLayout are checked for null because the layout may lack
            // those ids.
            if (holder.descriptionTV != null) {
                String description = contentItem.getDescription();
                TvUtils.setTextOrHide(holder.descriptionTV, description);
            }

            ViewGroup summariesLL = holder.summariesLayout;
            if (summariesLL != null) {
                // Summary views are removed and rebuilt on every bind, so a recycled holder never
                // keeps the previous item's lines. When summaries exist, the description is
                // hidden.
                summariesLL.removeAllViews();
                JSONArray summaries = contentItem.getSummaries();
                if (summaries != null) {
                    for (int i = 0; i < summaries.length(); i++) {
                        JSONObject json = summaries.optJSONObject(i);
                        if (json == null) continue;
                        TextView summaryTV = new TextView(context);
                        String text = json.optString("text");
                        summaryTV.setText(text);
                        summaryTV.setTextSize(13);
                        summaryTV.setTextColor(tertiaryColor);
                        summaryTV.setMaxLines(json.optInt("maxLines", 1));
                        summaryTV.setEllipsize(TextUtils.TruncateAt.END);
                        holder.summariesLayout.addView(summaryTV);
                    }

                    if (holder.descriptionTV != null) {
                        holder.descriptionTV.setVisibility(View.GONE);
                    }
                }
            }

            if (itemJson.optString("type").equals("push") && holder.thumbnailIconIV != null && contentItem.getThumbnail().equals("")) {
                PushItem pushItem = new PushItem(context, itemJson);
                String drawable = pushItem.iconUrl();
                TvUtils.loadIcon(holder.thumbnailIconIV, drawable);

                holder.thumbnailIconIV.setVisibility(View.VISIBLE);
                holder.thumbnailIV.setBackgroundColor(pushItem.backgroundColor());
            } else {
                holder.thumbnailIconIV.setVisibility(View.GONE);
                holder.thumbnailIV.setBackgroundColor(context.getResources().getColor(R.color.freetv_neutral_image));
            }

            // actionIV is optional in this layout. When present it follows the medium rules, with
            // the unit u at 2 dp or 3 dp applied as left 2u, top u, right 0 and bottom u.
            if (holder.actionIV != null) {
                holder.actionIV.setVisibility(View.GONE);
                if (TvUtils.isChannelType(contentItem.getType()) && !contentItem.getActionBtn().equals("none")) {
                    if (holder.subscribedTask == null) {
                        holder.subscribedTask = new ImageLoadTask();
                    }
                    if (holder.unsubscribedTask == null) {
                        holder.unsubscribedTask = new ImageRetryTask();
                    }
                    if (holder.actionClickListener == null) {
                        holder.actionClickListener = new ProgramClickListener(context);
                    }

                    holder.actionIV.setVisibility(View.VISIBLE);

                    boolean isSubscribed = contentItem.isVisible(context);
                    if(isSubscribed) {
                        int padding = TvUtils.dpToPx(context, 2);
                        holder.actionIV.setPadding(padding * 2, padding, 0, padding);
                        ImageLoadTask.setImage(holder.subscribedTask, holder.actionIV);
                        ImageLoadTask.setDrawable(holder.subscribedTask, GoogleMaterial.Icon.gmd_notifications);
                        ImageLoadTask.setSize(holder.subscribedTask, context.getResources().getColor(R.color.freetv_yellow));
                        ImageRetryTask.setImage(holder.unsubscribedTask, holder.actionIV);
                        ImageRetryTask.setDrawable(holder.unsubscribedTask, GoogleMaterial.Icon.gmd_notifications_none);
                        ImageRetryTask.setSize(holder.unsubscribedTask, context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));

                        holder.actionClickListener.setActionType(1);
                    } else {
                        int padding = TvUtils.dpToPx(context, 3);
                        holder.actionIV.setPadding(padding * 2, padding, 0, padding);
                        holder.actionIV.setPadding(padding * 2, padding, 0, padding);
                        ImageLoadTask.setImage(holder.subscribedTask, holder.actionIV);
                        ImageLoadTask.setDrawable(holder.subscribedTask, Dimens.doneIcon);
                        ImageLoadTask.setSize(holder.subscribedTask, context.getResources().getColor(R.color.freetv_pink));
                        ImageRetryTask.setImage(holder.unsubscribedTask, holder.actionIV);
                        ImageRetryTask.setDrawable(holder.unsubscribedTask, Dimens.addIcon);
                        ImageRetryTask.setSize(holder.unsubscribedTask, context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));

                        holder.actionClickListener.setActionType(0);
                    }

                    holder.actionClickListener.setItem(itemJson);
                    holder.actionClickListener.setOnSubscribed(holder.subscribedTask);
                    holder.actionClickListener.setOnUnsubscribed(holder.unsubscribedTask);
                    holder.actionClickListener.markListSource();
                    holder.actionClickListener.execute();

                    holder.actionIV.setOnClickListener(holder.actionClickListener);
                }
            }

            // config is never null after construction. shouldCenterTitle centers the title and
            // subtitle; otherwise both are set back to left, which undoes centering left on a
            // recycled holder.
            if (config != null) {
                if (config.optBoolean("shouldCenterTitle")) {
                    holder.mainTitleTV.setGravity(Gravity.CENTER_HORIZONTAL);
                    holder.subTitleTV.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    holder.mainTitleTV.setGravity(Gravity.LEFT);
                    holder.subTitleTV.setGravity(Gravity.LEFT);
                }
            }

            // Personal-tab large cards also hide the action icon when it exists. Expired ones are
            // greyed and marked invalid like the other media cards.
            if (TvUtils.isPersonalTab(contentItem.getVectorName())) {
                holder.subTitleTV.setVisibility(View.GONE);
                if (holder.actionIV != null) {
                    holder.actionIV.setVisibility(View.GONE);
                }

                if (contentItem.isExpired()) {
                    holder.mainTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    holder.subTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    if (holder.timeTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.timeTV);
                    }
                    if (holder.viewCountTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.viewCountTV);
                    }
                    holder.subscriptTV.setVisibility(View.GONE);
                    holder.brandIV.setVisibility(View.GONE);
                    holder.tagTV.setVisibility(View.GONE);
                    ImageLoader.getInstance().clear(holder.thumbnailIV);
                    holder.thumbnailIV.setImageDrawable(null);
                    holder.invalidView.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(null);
                }
            }

            if (TvUtils.getDaysSince(context) < getOnDay(itemJson)) {
                holder.subscriptTV.setVisibility(View.GONE);
                holder.brandIV.setVisibility(View.GONE);
            }
        }
        else if (_holder instanceof LargeRankingHolder) {
            final LargeRankingHolder holder = (LargeRankingHolder) _holder;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = position == 0 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            params.rightMargin = position == items.length() - 1 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            params.width = itemWidth;
            params.height = itemHeight;
            // Same thumbnail-width rule as the plain large card.
            holder.thumbnailIV.getLayoutParams().width = items.length() == 1 ? Dimens.largeWidth : Dimens.largeMultiWidth;
            holder.invalidView.setVisibility(View.GONE);

            ContentItem contentItem;
            contentItem = getCachedItem(position, itemJson);

            TvUtils.setColoredTextOrHide(contentItem.getTitle(), Dimens.titleColor, holder.mainTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getSubTitle(), Dimens.subTitleColor, holder.subTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getTimeText(context), Dimens.subTitleColor, holder.timeTV);
            TvUtils.setColoredTextOrHide(contentItem.getViewCountText(context), Dimens.subTitleColor, holder.viewCountTV);
            TvUtils.setTextOrHide(holder.subscriptTV, contentItem.getSubscript());
            TvUtils.bindStickerTag(context, contentItem.getProgramStatus(), holder.tagTV);
            TvUtils.setBrandIcon(context, contentItem.getBrand(), contentItem.getSource(), holder.brandIV);

            if (holder.viewCountTV != null && holder.timeTV != null) {
                String existingTimeText = holder.timeTV.getText().toString();
                String existingViewCountText = holder.viewCountTV.getText().toString();

                if (!existingTimeText.isEmpty() && !existingViewCountText.isEmpty() && !existingViewCountText.startsWith(" • ")) {
                    existingViewCountText = " • " + existingViewCountText;
                }

                TvUtils.setColoredTextOrHide(existingViewCountText, Dimens.subTitleColor, holder.viewCountTV);
            }

            TvUtils.loadImageInto(context, contentItem.getThumbnail(), holder.thumbnailIV, -1, null, contentItem.getImageGravity());

            // getItemViewType sends only items with a non-empty ranking to this holder, so
            // rankingTV normally has text.
            if (holder.rankingTV != null) {
                String rank = contentItem.getRanking();
                TvUtils.setTextOrHide(holder.rankingTV, rank);
            }

            if (holder.descriptionTV != null) {
                String description = contentItem.getDescription();
                TvUtils.setTextOrHide(holder.descriptionTV, description);
            }

            ViewGroup summariesLL = holder.summariesLayout;
            if (summariesLL != null) {
                summariesLL.removeAllViews();
                JSONArray summaries = contentItem.getSummaries();
                if (summaries != null) {
                    for (int i = 0; i < summaries.length(); i++) {
                        JSONObject json = summaries.optJSONObject(i);
                        if (json == null) continue;
                        TextView summaryTV = new TextView(context);
                        String text = json.optString("text");
                        summaryTV.setText(text);
                        summaryTV.setTextSize(13);
                        summaryTV.setTextColor(tertiaryColor);
                        summaryTV.setMaxLines(json.optInt("maxLines", 1));
                        summaryTV.setEllipsize(TextUtils.TruncateAt.END);
                        holder.summariesLayout.addView(summaryTV);
                    }

                    if (holder.descriptionTV != null) {
                        holder.descriptionTV.setVisibility(View.GONE);
                    }
                }
            }


            // Ranking cards always use the neutral thumbnail background, since this holder has no
            // push icon view.
            final int placeholderColor = context.getResources().getColor(R.color.freetv_neutral_image);
            holder.thumbnailIV.setBackgroundColor(placeholderColor);

            if (config != null) {
                if (config.optBoolean("shouldCenterTitle")) {
                    holder.mainTitleTV.setGravity(Gravity.CENTER_HORIZONTAL);
                    holder.subTitleTV.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    holder.mainTitleTV.setGravity(Gravity.LEFT);
                    holder.subTitleTV.setGravity(Gravity.LEFT);
                }

                String type = itemJson.optString("type");
                JSONObject favoriteInfo = itemJson.optJSONObject("favoriteInfo");

                // The bottom bookmark and share row appears only when config has
                // shouldShowActionButton and the item is a channel or carries favoriteInfo.
                // Otherwise both parts are hidden.
                if (!(TvUtils.isChannelType(type) || favoriteInfo != null) || !config.optBoolean("shouldShowActionButton", false)) {
                    if (holder.bottomActionRL != null) {
                        holder.bottomActionRL.setVisibility(View.GONE);
                    }
                    if (holder.bottomShareRL != null) {
                        holder.bottomShareRL.setVisibility(View.GONE);
                    }
                } else {
                    // Channel items use their own data, and any other item uses its favoriteInfo
                    // object as the channel to act on.
                    final ChannelItem channelItem = TvUtils.isChannelType(type) ? new ChannelItem(contentItem.getData()) : new ChannelItem(favoriteInfo);

                    if (holder.bottomActionRL != null) {
                        holder.bottomActionRL.setVisibility(View.VISIBLE);
                        int padding1 = TvUtils.dpToPx(context, 3);
                        holder.bottomActionButtonIV.setPadding(padding1 * 2, padding1, 0, padding1);

                        // New bookmark and unbookmark runnables, tied to this adapter and holder,
                        // are built on each bind and handed to TvUtils.bindBookmarkButton with the
                        // list source tag.
                        final ActionRunnable bookmarkTask = new ActionRunnable(15, this, holder);
                        final ArgRunnable unBookmarkTask = new ArgRunnable(19, this, holder);

                        TvUtils.bindBookmarkButton(context, holder.bottomActionRL, bookmarkTask, unBookmarkTask, "list", channelItem);
                    }

                    if (holder.bottomShareRL != null) {
                        holder.bottomShareRL.setVisibility(View.VISIBLE);
                        // The share row receives the channel's id, title and description.
                        TvUtils.setDraritraClickListener(context, holder.bottomShareRL, new androidx.core.content.res.a_2(17, this, channelItem), channelItem.getId(), null, channelItem.getTitle(), channelItem.getDescription(), null);
                    }
                }
            }

            if (sectionJson.optBoolean("shouldShowPlayButton")) {
                if (holder.playIV != null) {
                    holder.playIV.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.playIV != null) {
                    holder.playIV.setVisibility(View.GONE);
                }
            }

            if (TvUtils.isPersonalTab(contentItem.getVectorName())) {
                holder.subTitleTV.setVisibility(View.GONE);

                if (contentItem.isExpired()) {
                    holder.mainTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    holder.subTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    if (holder.timeTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.timeTV);
                    }
                    if (holder.viewCountTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.viewCountTV);
                    }
                    holder.subscriptTV.setVisibility(View.GONE);
                    holder.brandIV.setVisibility(View.GONE);
                    holder.tagTV.setVisibility(View.GONE);
                    ImageLoader.getInstance().clear(holder.thumbnailIV);
                    holder.thumbnailIV.setImageDrawable(null);
                    holder.invalidView.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(null);
                }
            }

            if (TvUtils.getDaysSince(context) < getOnDay(itemJson)) {
                holder.subscriptTV.setVisibility(View.GONE);
                holder.brandIV.setVisibility(View.GONE);
            }
        }
        else if (_holder instanceof FullWidthHolder) {
            final FullWidthHolder holder = (FullWidthHolder) _holder;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Full-width cards stretch to the parent and use the measured height. Top and bottom
            // margins are 8 dp each unless the section sets hideTopMargin or hideBottomMargin.
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = itemHeight;
            params.bottomMargin = sectionJson.optBoolean("hideBottomMargin") ? 0 : TvUtils.dpToPx(context, 8);
            params.topMargin = sectionJson.optBoolean("hideTopMargin") ? 0 : TvUtils.dpToPx(context, 8);

            holder.thumbnailIV.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // The thumbnail is 16:9 of contentWidth with integer division. Example: 1080 gives
            // 9720 / 16 = 607.
            holder.thumbnailIV.getLayoutParams().height = Dimens.contentWidth * 9 / 16;
            holder.invalidView.setVisibility(View.GONE);

            ContentItem contentItem;
            contentItem = getCachedItem(position, itemJson);

            TvUtils.setColoredTextOrHide(contentItem.getTitle(), Dimens.titleColor, holder.mainTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getSubTitle(), Dimens.subTitleColor, holder.subTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getTimeText(context), Dimens.subTitleColor, holder.timeTV);
            TvUtils.setColoredTextOrHide(contentItem.getViewCountText(context), Dimens.subTitleColor, holder.viewCountTV);
            TvUtils.setTextOrHide(holder.subscriptTV, contentItem.getSubscript());
            TvUtils.bindStickerTag(context, contentItem.getProgramStatus(), holder.tagTV);
            TvUtils.setBrandIcon(context, contentItem.getBrand(), contentItem.getSource(), holder.brandIV);

            if (holder.viewCountTV != null && holder.timeTV != null) {
                String existingTimeText = holder.timeTV.getText().toString();
                String existingViewCountText = holder.viewCountTV.getText().toString();

                if (!existingTimeText.isEmpty() && !existingViewCountText.isEmpty() && !existingViewCountText.startsWith(" • ")) {
                    existingViewCountText = " • " + existingViewCountText;
                }

                TvUtils.setColoredTextOrHide(existingViewCountText, Dimens.subTitleColor, holder.viewCountTV);
            }

            // The image loads only while isFullWidthLarge holds, and getItemViewType already
            // required that condition before creating this holder.
            if (isFullWidthLarge()) {
                TvUtils.loadImageInto(context, contentItem.getThumbnail(), holder.thumbnailIV, -1, null, contentItem.getImageGravity());
            }

            String type = itemJson.optString("type");

            if (config != null) {
                // actionTV follows shouldShowActionButton, the same flag the constructor used when
                // it measured the full-width layout.
                if (config.optBoolean("shouldShowActionButton", false)) {
                    if (holder.actionTV != null) {
                        holder.actionTV.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.actionTV != null) {
                        holder.actionTV.setVisibility(View.GONE);
                    }
                }

                if (config.optBoolean("shouldCenterTitle")) {
                    holder.mainTitleTV.setGravity(Gravity.CENTER_HORIZONTAL);
                    holder.subTitleTV.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    holder.mainTitleTV.setGravity(Gravity.LEFT);
                    holder.subTitleTV.setGravity(Gravity.LEFT);
                }

                JSONObject favoriteInfo = itemJson.optJSONObject("favoriteInfo");

                // Same rule as ranking cards: the bottom row needs a channel or favoriteInfo
                // together with shouldShowActionButton.
                if (!(TvUtils.isChannelType(type) || favoriteInfo != null) || !config.optBoolean("shouldShowActionButton", false)) {
                    if (holder.bottomActionRL != null) {
                        holder.bottomActionRL.setVisibility(View.GONE);
                    }
                    if (holder.bottomShareRL != null) {
                        holder.bottomShareRL.setVisibility(View.GONE);
                    }
                } else {
                    // The channel comes from the item's own data or from favoriteInfo, the same
                    // way as on ranking cards.
                    final ChannelItem channelItem = TvUtils.isChannelType(type) ? new ChannelItem(contentItem.getData()) : new ChannelItem(favoriteInfo);

                    if (holder.bottomActionRL != null) {
                        holder.bottomActionRL.setVisibility(View.VISIBLE);
                        int padding = TvUtils.dpToPx(context, 3);
                        holder.bottomActionButtonIV.setPadding(padding * 2, padding, 0, padding);

                        final CallbackRunnable bookmarkTask = new CallbackRunnable(19, this, holder);
                        final ActionRunnableAlt unBookmarkTask = new ActionRunnableAlt(18, this, holder);

                        TvUtils.bindBookmarkButton(context, holder.bottomActionRL, bookmarkTask, unBookmarkTask, "list", channelItem);
                    }

                    if (holder.bottomShareRL != null) {
                        holder.bottomShareRL.setVisibility(View.VISIBLE);
                        TvUtils.setDraritraClickListener(context, holder.bottomShareRL, new androidx.window.embedding.a_2(16, this, channelItem), channelItem.getId(), null, channelItem.getTitle(), channelItem.getDescription(), null);
                    }
                }
            }


            if (sectionJson.optBoolean("shouldShowPlayButton")) {
                if (holder.playIV != null) {
                    holder.playIV.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.playIV != null) {
                    holder.playIV.setVisibility(View.GONE);
                }
            }

            if (TvUtils.isPersonalTab(contentItem.getVectorName())) {
                holder.subTitleTV.setVisibility(View.GONE);
                if (contentItem.isExpired()) {
                    holder.mainTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    holder.subTitleTV.setTextColor(context.getResources().getColor(R.color.freetv_neutral_text));
                    if (holder.timeTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.timeTV);
                    }
                    if (holder.viewCountTV != null) {
                        androidx.concurrent.futures.a_2.i(context, R.color.freetv_neutral_text, holder.viewCountTV);
                    }
                    holder.subscriptTV.setVisibility(View.GONE);
                    holder.brandIV.setVisibility(View.GONE);
                    holder.tagTV.setVisibility(View.GONE);
                    ImageLoader.getInstance().clear(holder.thumbnailIV);
                    holder.thumbnailIV.setImageDrawable(null);
                    holder.invalidView.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(null);
                }
            }

            if (TvUtils.getDaysSince(context) < getOnDay(itemJson)) {
                holder.subscriptTV.setVisibility(View.GONE);
                holder.brandIV.setVisibility(View.GONE);
            }
        }
        else if (_holder instanceof ColumnHolder) {
            final ColumnHolder holder = (ColumnHolder) _holder;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Columns use their own margin pair and a fixed columnWidth, and leave the height to
            // the layout.
            params.leftMargin = position == 0 ? Dimens.columnEdgeMargin : Dimens.columnMargin;
            params.rightMargin = position == items.length() - 1 ? Dimens.columnEdgeMargin : Dimens.columnMargin;
            params.width = Dimens.columnWidth;
            holder.itemView.setLayoutParams(params);

            // Builds layouts for every position from the cache size up to this one, in order.
            // Example: binding position 3 with two cached builds positions 2 and 3. Index
            // therefore always matches position, and each column's entries reach itemBindCallback
            // once, when the column is built.
            for (int i = cachedLayouts.size(); i <= position; i++) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                try {
                    JSONObject column = items.getJSONObject(i);
                    // getJSONObject and getJSONArray throw when a column entry or its items array
                    // is missing. The error is printed and the partly filled layout is still
                    // cached, so positions stay aligned.
                    JSONArray columnItems = column.getJSONArray("items");
                    for (int j = 0; j < columnItems.length(); j++) {
                        JSONObject columnItemJson = columnItems.optJSONObject(j);
                        if (columnItemJson == null) continue;
                        if (itemBindCallback != null) {
                            itemBindCallback.onImpression(columnItemJson);
                        }
                        addColumnItem(linearLayout, columnItemJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                cachedLayouts.add(linearLayout);
            }

            // A cached layout may still sit in another holder's itemView. That parent is emptied
            // first, because an Android view can have only one parent and addView would otherwise
            // throw.
            View view = cachedLayouts.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
            ((ViewGroup) holder.itemView).removeAllViews();
            ((ViewGroup) holder.itemView).addView(view);
        }
        else if (_holder instanceof CircleHolder) {
            final CircleHolder holder = (CircleHolder) _holder;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Circle cards use the circle margin pair and the constructor's measured size.
            params.leftMargin = position == 0 ? Dimens.circleEdgeMargin : Dimens.circleMargin;
            params.rightMargin = position == items.length() - 1 ? Dimens.circleEdgeMargin : Dimens.circleMargin;
            params.width = itemWidth;
            params.height = itemHeight;
            holder.itemView.setLayoutParams(params);
            holder.thumbnailIV.getLayoutParams().width = Dimens.circleWidth;

            final String type = itemJson.optString("type");
            // The interestsPage entry shows a settings icon, a dotted circle stroked 1 dp wide in
            // the theme focus color with 20 px dashes and 10 px gaps, and its title in that color.
            // Other entries load their image through ImageTransformation and use the primary text
            // color for the title.
            if (type.equals("interestsPage")) {
                holder.settingsIV.setVisibility(View.VISIBLE);

                final int color = context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.focusColor, context));

                GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_dotted_circle);
                drawable.setStroke(TvUtils.dpToPx(context, 1), color, 20f, 10f);

                holder.thumbnailIV.setImageDrawable(drawable);
                holder.thumbnailIV.setBackground(null);

                TvUtils.setColoredTextOrHide(ContentMapper.getTitle(itemJson), color, holder.titleTV);
            } else {
                holder.settingsIV.setVisibility(View.GONE);

                final int color = ContextCompat.getColor(context, TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context));
                final ArrayList transformations = new ArrayList<>();
                transformations.add(new ImageTransformation());

                TvUtils.loadImageInto(context, ContentMapper.getImageUrl(itemJson), holder.thumbnailIV, -1, transformations, ContentMapper.getImageGravity(itemJson));
                TvUtils.setColoredTextOrHide(ContentMapper.getTitle(itemJson), color, holder.titleTV);
            }
        }
        else if (_holder instanceof TextHolder) {
            final TextHolder holder = (TextHolder) _holder;

            // The text comes from appearance.mainTitle when the item has an appearance object, and
            // from the item's own mainTitle otherwise.
            JSONObject appearanceJson = itemJson.optJSONObject("appearance");
            if (appearanceJson == null) {
                appearanceJson = itemJson;
            }

            holder.textTV.setText(appearanceJson.optString("mainTitle"));
        }
        else if (_holder instanceof LargeButtonHolder) {
            final LargeButtonHolder holder = (LargeButtonHolder) _holder;

            // Thumbnail size depends on the section style. Small is square at smallWidth. Large is
            // 16:9 of largeWidth, largeMultiWidth or, when full width, contentWidth. Portrait is
            // fixed at 100 × 180 dp and medium is 16:9 of mediumWidth. Any other style keeps 0 ×
            // 0. Example: mediumWidth 320 gives 320 × 9 / 16 = 180.
            int thumbnailWidth = 0;
            int thumbnailHeight = 0;
            ConstraintLayout.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.actionTV.getLayoutParams();
            if (style.equals("small")) {
                thumbnailWidth = Dimens.smallWidth;
                thumbnailHeight = thumbnailWidth;
                // The action text gets 8 dp side margins for small and 20 dp for the other three
                // styles, with 5 dp above in every case.
                layoutParams.setMargins(TvUtils.dpToPx(context, 8), TvUtils.dpToPx(context, 5), TvUtils.dpToPx(context, 8), 0);
            } else if (style.equals("large")) {
                thumbnailWidth = items.length() == 1 ? Dimens.largeWidth : Dimens.largeMultiWidth;
                if (isFullWidthLarge()) thumbnailWidth = Dimens.contentWidth;
                thumbnailHeight = thumbnailWidth * 9 / 16;
                layoutParams.setMargins(TvUtils.dpToPx(context, 20), TvUtils.dpToPx(context, 5), TvUtils.dpToPx(context, 20), 0);
            } else if (style.equals("portrait")) {
                thumbnailWidth = TvUtils.dpToPx(context, 100);
                thumbnailHeight = TvUtils.dpToPx(context, 180);
                layoutParams.setMargins(TvUtils.dpToPx(context, 20), TvUtils.dpToPx(context, 5), TvUtils.dpToPx(context, 20), 0);
            } else if (style.equals("medium")) {
                thumbnailWidth = Dimens.mediumWidth;
                thumbnailHeight = thumbnailWidth * 9 / 16;
                layoutParams.setMargins(TvUtils.dpToPx(context, 20), TvUtils.dpToPx(context, 5), TvUtils.dpToPx(context, 20), 0);
            }
            holder.actionTV.setLayoutParams(layoutParams);

            holder.thumbnailIV.getLayoutParams().width = thumbnailWidth;
            holder.thumbnailIV.getLayoutParams().height = thumbnailHeight;

            // Top and bottom margins follow the section's hide flags, and the sides use the same
            // edge rule as the other media cards.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.bottomMargin = sectionJson.optBoolean("hideBottomMargin") ? 0 : TvUtils.dpToPx(context, 8);
            params.topMargin = sectionJson.optBoolean("hideTopMargin") ? 0 : TvUtils.dpToPx(context, 8);
            params.leftMargin = position == 0 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            params.rightMargin = position == items.length() - 1 ? Dimens.mediaEdgeMargin : Dimens.mediaMargin;
            holder.itemView.setLayoutParams(params);

            ContentItem contentItem;
            contentItem = getCachedItem(position, itemJson);

            final int color = context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context));
            final int subColor = context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorSecondary, context));
            String imageURL = contentItem.getThumbnail();
            // Portrait uses getPreferredThumbnail, the same image the portrait card shows.
            if (style.equals("portrait")) {
                imageURL = contentItem.getPreferredThumbnail();
            }

            TvUtils.setColoredTextOrHide(contentItem.getTitle(), color, holder.mainTitleTV);
            TvUtils.setColoredTextOrHide(contentItem.getViewCountText(context), subColor, holder.viewCountTV);
            TvUtils.setTextOrHide(holder.subscriptTV, contentItem.getSubscript());
            TvUtils.bindStickerTag(context, contentItem.getProgramStatus(), holder.tagTV);
            TvUtils.setBrandIcon(context, contentItem.getBrand(), contentItem.getSource(), holder.brandIV);
            TvUtils.loadImageInto(context, imageURL, holder.thumbnailIV, -1, null, contentItem.getImageGravity());

            // New subscribe and unsubscribe runnables are built on each bind, while the click
            // handler is created once per holder.
            final DispatchRunnable subscribeTask = new DispatchRunnable(22, this, holder);
            final ActionRunnable unSubscribeTask = new ActionRunnable(16, this, holder);

            if (holder.clickHandler == null) {
                holder.clickHandler = new ProgramClickListener(context);
            }
            // The action type is always 0 for this button, whatever the item's state.
            holder.clickHandler.setActionType(0);
            holder.clickHandler.setItem(itemJson);
            holder.clickHandler.setOnSubscribed(subscribeTask);
            holder.clickHandler.setOnUnsubscribed(unSubscribeTask);
            holder.clickHandler.markListSource();
            holder.clickHandler.execute();

            holder.actionTV.setOnClickListener(holder.clickHandler);
        }
        // Runs for every holder type, so all item views share onboardingClickListener. Views of
        // IaaAdHolder also received it when they were created.
        _holder.itemView.setOnClickListener(onboardingClickListener);
    }

    /**
     * Inflates the layout for a view type against viewGroup without attaching it. This gives the
     * root the RecyclerView layout params that onBindViewHolder casts to MarginLayoutParams and
     * edits. Each root is tagged with its holder. -1 and any other unlisted type become an
     * EmptyHolder showing item_empty.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        if (viewType == 1) {
            View view = inflater.inflate(R.layout.carouselitem_media_small, viewGroup, false);
            SmallMediaHolder holder = new SmallMediaHolder(view);
            view.setTag(holder);
            return holder;
        }
        else if (viewType == 2) {
            View view = inflater.inflate(R.layout.carouselitem_media_medium, viewGroup, false);
            MediumMediaHolder holder = new MediumMediaHolder(view);
            view.setTag(holder);
            return holder;
        }
        else if (viewType == 3) {
            View view = inflater.inflate(R.layout.carouselitem_media_large, viewGroup, false);
            LargeMediaHolder holder = new LargeMediaHolder(view);
            view.setTag(holder);
            return holder;
        }
        else if (viewType == 4) {
            View view = inflater.inflate(R.layout.carouselitem_media_large_ranking, viewGroup, false);
            LargeRankingHolder holder = new LargeRankingHolder(view);
            view.setTag(holder);
            return holder;
        }
        else if (viewType == 5) {
            View view = inflater.inflate(R.layout.carouselitem_media_large_full_width, viewGroup, false);
            FullWidthHolder holder = new FullWidthHolder(view);
            view.setTag(holder);
            return holder;
        }
        else if (viewType == 6) {
            View view = inflater.inflate(R.layout.carouselitem_media_portrait, viewGroup, false);
            PortraitMediaHolder holder = new PortraitMediaHolder(view);
            view.setTag(holder);
            return holder;
        }
        else if (viewType == 7) {
            View view = inflater.inflate(R.layout.carouselitem_iaa, viewGroup, false);
            IaaHolder holder = new IaaHolder(view);
            view.setTag(holder);
            return holder;
        }
        else if (viewType == 8) {
            View view = inflater.inflate(R.layout.carouselitem_iaa_ad, viewGroup, false);
            RecyclerView.ViewHolder holder = new IaaAdHolder(view);
            view.setTag(holder);
            // Banner ad views get onboardingClickListener at creation as well as on every bind.
            holder.itemView.setOnClickListener(onboardingClickListener);
            return holder;
        }
        else if (viewType == 10) {
            View view = inflater.inflate(R.layout.carouselitem_column, viewGroup, false);
            ColumnHolder holder = new ColumnHolder(view);
            view.setTag(holder);
            return holder;
        }
        else if (viewType == 11) {
            View view = inflater.inflate(R.layout.carouselitem_circle, viewGroup, false);
            CircleHolder holder = new CircleHolder(view);
            view.setTag(holder);
            return holder;
        }
        else if (viewType == 12) {
            View view = inflater.inflate(R.layout.carouselitem_text, viewGroup, false);
            TextHolder holder = new TextHolder(view);
            view.setTag(holder);
            return holder;
        }
        else if (viewType == 13) {
            View view = inflater.inflate(R.layout.carouselitem_media_large_btn, viewGroup, false);
            LargeButtonHolder holder = new LargeButtonHolder(view);
            view.setTag(holder);
            return holder;
        }

        View view = inflater.inflate(R.layout.item_empty, viewGroup, false);
        EmptyHolder holder = new EmptyHolder(view);
        view.setTag(holder);
        return holder;
    }

    /**
     * items is never null after construction, so this is the section's entry count, which is 0
     * when the JSON had none.
     */
    @Override
    public final int getItemCount() {
        return items.length();
    }

    /**** Inner classes ****/

    public static final class EmptyHolder extends RecyclerView.ViewHolder {
        /**
         * Holds item_empty for items that no view type claims.
         */
        public EmptyHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the small layout's views once per inflated view, and onBindViewHolder rewrites them
     * on every bind.
     */
    public static final class SmallMediaHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailIV;
        public final ImageView thumbnailIconIV;
        public final ImageView brandIV;
        public final TextView subscriptTV;
        public final TextView mainTitleTV;
        public final TextView subTitleTV;
        public final TextView timeTV;
        public final TextView viewCountTV;
        public final TextView tagTV;
        public final View invalidView;
        public SmallMediaHolder(View view) {
            super(view);
            thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
            thumbnailIconIV = view.findViewById(R.id.carouselitem_media_thumbnail_icon_iv);
            brandIV = view.findViewById(R.id.carouselitem_media_brand_iv);
            subscriptTV = view.findViewById(R.id.carouselitem_media_subscript_tv);
            mainTitleTV = view.findViewById(R.id.carouselitem_media_main_title_tv);
            subTitleTV = view.findViewById(R.id.carouselitem_media_sub_title_tv);
            timeTV = view.findViewById(R.id.carouselitem_media_time_tv);
            viewCountTV = view.findViewById(R.id.carouselitem_media_view_count_tv);
            tagTV = view.findViewById(R.id.carouselitem_media_tag_tv);
            invalidView = view.findViewById(R.id.media_invalid_tv);
        }
    }

    /**
     * Besides its view lookups, keeps the two icon tasks and click listener that medium binds
     * create once and reuse. The watched and unwatched views split the last-played progress row by
     * weight.
     */
    public static final class MediumMediaHolder extends RecyclerView.ViewHolder {
        public ImageLoadTask subscribedTask;
        public ImageRetryTask unsubscribedTask;
        public ProgramClickListener actionClickListener;
        public final ImageView thumbnailIV;
        public final ImageView thumbnailIconIV;
        public final ImageView brandIV;
        public final TextView subscriptTV;
        public final TextView mainTitleTV;
        public final TextView subTitleTV;
        public final TextView timeTV;
        public final TextView viewCountTV;
        public final TextView tagTV;
        public final ImageView actionIV;
        public final View invalidView;
        public final RelativeLayout watchedProgressRL;
        public final RelativeLayout unwatchedProgressRL;
        public final CardView timeContainerCV;
        public MediumMediaHolder(View view) {
            super(view);
            thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
            thumbnailIconIV = view.findViewById(R.id.carouselitem_media_thumbnail_icon_iv);
            brandIV = view.findViewById(R.id.carouselitem_media_brand_iv);
            subscriptTV = view.findViewById(R.id.carouselitem_media_subscript_tv);
            mainTitleTV = view.findViewById(R.id.carouselitem_media_main_title_tv);
            subTitleTV = view.findViewById(R.id.carouselitem_media_sub_title_tv);
            timeTV = view.findViewById(R.id.carouselitem_media_time_tv);
            viewCountTV = view.findViewById(R.id.carouselitem_media_view_count_tv);
            tagTV = view.findViewById(R.id.carouselitem_media_tag_tv);
            actionIV = view.findViewById(R.id.carouselitem_media_action_iv);
            invalidView = view.findViewById(R.id.media_invalid_tv);
            watchedProgressRL = view.findViewById(R.id.carouselitem_media_watched_time_progress_rl);
            unwatchedProgressRL = view.findViewById(R.id.carouselitem_media_unwatched_time_progress_rl);
            timeContainerCV = view.findViewById(R.id.carouselitem_media_time_container_cv);
        }
    }

    /**
     * descriptionTV, actionIV and summariesLayout are null when the inflated layout lacks those
     * ids, and the large binder checks each before use.
     */
    public static final class LargeMediaHolder extends RecyclerView.ViewHolder {
        public ImageLoadTask subscribedTask;
        public ImageRetryTask unsubscribedTask;
        public ProgramClickListener actionClickListener;
        public final ImageView thumbnailIV;
        public final ImageView thumbnailIconIV;
        public final ImageView brandIV;
        public final TextView subscriptTV;
        public final TextView mainTitleTV;
        public final TextView subTitleTV;
        public final TextView timeTV;
        public final TextView viewCountTV;
        public final TextView tagTV;
        public final TextView descriptionTV;
        public final ImageView actionIV;
        public final ViewGroup summariesLayout;
        public final View invalidView;
        public LargeMediaHolder(View view) {
            super(view);
            thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
            thumbnailIconIV = view.findViewById(R.id.carouselitem_media_thumbnail_icon_iv);
            brandIV = view.findViewById(R.id.carouselitem_media_brand_iv);
            subscriptTV = view.findViewById(R.id.carouselitem_media_subscript_tv);
            mainTitleTV = view.findViewById(R.id.carouselitem_media_main_title_tv);
            subTitleTV = view.findViewById(R.id.carouselitem_media_sub_title_tv);
            timeTV = view.findViewById(R.id.carouselitem_media_time_tv);
            viewCountTV = view.findViewById(R.id.carouselitem_media_view_count_tv);
            tagTV = view.findViewById(R.id.carouselitem_media_tag_tv);
            descriptionTV = view.findViewById(R.id.carouselitem_media_description_tv);
            actionIV = view.findViewById(R.id.carouselitem_media_action_iv);
            summariesLayout = view.findViewById(R.id.carouselitem_media_summaries_ll);
            invalidView = view.findViewById(R.id.media_invalid_tv);
        }
    }

    /**
     * Holder for the large ranking layout, including the ranking text, the play icon and the
     * bottom bookmark and share row that the binder shows or hides.
     */
    public static final class LargeRankingHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailIV;
        public final ImageView brandIV;
        public final TextView subscriptTV;
        public final TextView rankingTV;
        public final TextView mainTitleTV;
        public final TextView subTitleTV;
        public final TextView timeTV;
        public final TextView viewCountTV;
        public final TextView tagTV;
        public final TextView descriptionTV;
        public final ViewGroup summariesLayout;
        public final View invalidView;
        public final ImageView playIV;
        public final RelativeLayout bottomActionRL;
        public final TextView bottomActionButtonTV;
        public final RelativeLayout bottomShareRL;
        public final ImageView bottomActionButtonIV;
        public LargeRankingHolder(View view) {
            super(view);
            thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
            brandIV = view.findViewById(R.id.carouselitem_media_brand_iv);
            subscriptTV = view.findViewById(R.id.carouselitem_media_subscript_tv);
            rankingTV = view.findViewById(R.id.carouselitem_media_ranking_tv);
            mainTitleTV = view.findViewById(R.id.carouselitem_media_main_title_tv);
            subTitleTV = view.findViewById(R.id.carouselitem_media_sub_title_tv);
            timeTV = view.findViewById(R.id.carouselitem_media_time_tv);
            viewCountTV = view.findViewById(R.id.carouselitem_media_view_count_tv);
            tagTV = view.findViewById(R.id.carouselitem_media_tag_tv);
            descriptionTV = view.findViewById(R.id.carouselitem_media_description_tv);
            summariesLayout = view.findViewById(R.id.carouselitem_media_summaries_ll);
            invalidView = view.findViewById(R.id.media_invalid_tv);
            playIV = view.findViewById(R.id.carouselitem_media_play_iv);
            bottomActionRL = view.findViewById(R.id.carouselitem_media_bottom_action_rl);
            bottomActionButtonTV = view.findViewById(R.id.carouselitem_media_bottom_action_button_tv);
            bottomShareRL = view.findViewById(R.id.carouselitem_media_bottom_share_rl);
            bottomActionButtonIV = view.findViewById(R.id.carouselitem_media_bottom_action_button_iv);
        }
    }

    /**
     * Holder for the full-width large layout. actionTV, playIV and the bottom row are each checked
     * for null before the binder uses them.
     */
    public static final class FullWidthHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailIV;
        public final ImageView brandIV;
        public final TextView subscriptTV;
        public final TextView mainTitleTV;
        public final TextView subTitleTV;
        public final TextView timeTV;
        public final TextView viewCountTV;
        public final TextView tagTV;
        public final View invalidView;
        public final ImageView playIV;
        public final TextView actionTV;
        public final RelativeLayout bottomActionRL;
        public final TextView bottomActionButtonTV;
        public final RelativeLayout bottomShareRL;
        public final ImageView bottomActionButtonIV;
        public FullWidthHolder(View view) {
            super(view);
            thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
            ImageView thumbnailIconIV = view.findViewById(R.id.carouselitem_media_thumbnail_icon_iv);
            brandIV = view.findViewById(R.id.carouselitem_media_brand_iv);
            subscriptTV = view.findViewById(R.id.carouselitem_media_subscript_tv);
            mainTitleTV = view.findViewById(R.id.carouselitem_media_main_title_tv);
            subTitleTV = view.findViewById(R.id.carouselitem_media_sub_title_tv);
            timeTV = view.findViewById(R.id.carouselitem_media_time_tv);
            viewCountTV = view.findViewById(R.id.carouselitem_media_view_count_tv);
            tagTV = view.findViewById(R.id.carouselitem_media_tag_tv);
            invalidView = view.findViewById(R.id.media_invalid_tv);
            playIV = view.findViewById(R.id.carouselitem_media_play_iv);
            actionTV = view.findViewById(R.id.carouselitem_media_action_tv);
            bottomActionRL = view.findViewById(R.id.carouselitem_media_bottom_action_rl);
            bottomActionButtonTV = view.findViewById(R.id.carouselitem_media_bottom_action_button_tv);
            bottomShareRL = view.findViewById(R.id.carouselitem_media_bottom_share_rl);
            bottomActionButtonIV = view.findViewById(R.id.carouselitem_media_bottom_action_button_iv);
        }
    }

    /**
     * Holder for the portrait layout, with the same lazily created icon tasks and click listener
     * as the medium holder.
     */
    public static final class PortraitMediaHolder extends RecyclerView.ViewHolder {
        public ImageLoadTask subscribedTask;
        public ImageRetryTask unsubscribedTask;
        public ProgramClickListener actionClickListener;
        public final ImageView thumbnailIV;
        public final ImageView thumbnailIconIV;
        public final ImageView brandIV;
        public final TextView subscriptTV;
        public final TextView mainTitleTV;
        public final TextView subTitleTV;
        public final TextView timeTV;
        public final TextView viewCountTV;
        public final TextView tagTV;
        public final ImageView actionIV;
        public final View invalidView;
        public PortraitMediaHolder(View view) {
            super(view);
            thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
            thumbnailIconIV = view.findViewById(R.id.carouselitem_media_thumbnail_icon_iv);
            brandIV = view.findViewById(R.id.carouselitem_media_brand_iv);
            subscriptTV = view.findViewById(R.id.carouselitem_media_subscript_tv);
            mainTitleTV = view.findViewById(R.id.carouselitem_media_main_title_tv);
            subTitleTV = view.findViewById(R.id.carouselitem_media_sub_title_tv);
            timeTV = view.findViewById(R.id.carouselitem_media_time_tv);
            viewCountTV = view.findViewById(R.id.carouselitem_media_view_count_tv);
            tagTV = view.findViewById(R.id.carouselitem_media_tag_tv);
            actionIV = view.findViewById(R.id.carouselitem_media_action_iv);
            invalidView = view.findViewById(R.id.media_invalid_tv);
        }
    }

    /**
     * Holder for banner image cards. Title, subtitle, subscript and shadow visibility are all set
     * per bind from the item JSON.
     */
    public static final class IaaHolder extends RecyclerView.ViewHolder {
        public final ImageView imageIV;
        public final TextView tagTV;
        public final TextView mainTitleTV;
        public final TextView subTitleTV;
        public final TextView subscriptTV;
        public final View playView;
        public final View shadowView;
        public IaaHolder(View view) {
            super(view);
            imageIV = view.findViewById(R.id.carouselitem_iaa_iv);
            tagTV = view.findViewById(R.id.carouselitem_iaa_tag_tv);
            mainTitleTV = view.findViewById(R.id.carouselitem_iaa_main_title_tv);
            subTitleTV = view.findViewById(R.id.carouselitem_iaa_sub_title_tv);
            subscriptTV = view.findViewById(R.id.carouselitem_iaa_subscript_tv);
            playView = view.findViewById(R.id.carouselitem_iaa_play_iv);
            shadowView = view.findViewById(R.id.carouselitem_iaa_shadow_v);
        }
    }

    /**
     * Holder for banner ad slots. Its three alternatives are the native ad container, the
     * FenneTiaManager container and the placeholder image, and the binder leaves exactly one of
     * them visible.
     */
    public static final class IaaAdHolder extends RecyclerView.ViewHolder {
        public final ViewGroup placeholderLayout;
        public final ViewGroup adContainer;
        public final ViewGroup fenneTiaAdContainer;
        public final ImageView imageIV;
        public IaaAdHolder(View view) {
            super(view);
            placeholderLayout = view.findViewById(R.id.carouselitem_iaa_ad_placeholder);
            adContainer = view.findViewById(R.id.carouselitem_iaa_ad_container);
            fenneTiaAdContainer = view.findViewById(R.id.carouselitem_iaa_fennetia_ad_container);
            imageIV = view.findViewById(R.id.carouselitem_iaa_iv);
        }
    }

    /**
     * Holder for text cards. Only textTV is kept for binding.
     */
    public static final class TextHolder extends RecyclerView.ViewHolder {
        public final TextView textTV;
        public TextHolder(View view) {
            super(view);
            RelativeLayout textRL = view.findViewById(R.id.carouselitem_text_rl);
            textTV = view.findViewById(R.id.carouselitem_text_tv);
        }
    }

    /**
     * Holder for circle cards. settingsIV is shown only for the interestsPage entry.
     */
    public static final class CircleHolder extends RecyclerView.ViewHolder {
        public final TextView titleTV;
        public final ImageView thumbnailIV;
        public final ImageView settingsIV;
        public CircleHolder(View view) {
            super(view);
            titleTV = view.findViewById(R.id.carouselitem_circle_title_tv);
            thumbnailIV = view.findViewById(R.id.carouselitem_circle_thumbnail_iv);
            settingsIV = view.findViewById(R.id.carouselitem_circle_settings_iv);
        }
    }

    /**
     * Holder for column cards. Its itemView is a ViewGroup that receives the cached column layout
     * on each bind.
     */
    public static final class ColumnHolder extends RecyclerView.ViewHolder {
        public ColumnHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for large-button cards. clickHandler is created on the first bind and reused
     * afterwards.
     */
    public static final class LargeButtonHolder extends RecyclerView.ViewHolder {
        public ProgramClickListener clickHandler;
        public final ImageView thumbnailIV;
        public final ImageView brandIV;
        public final TextView mainTitleTV;
        public final TextView subscriptTV;
        public final TextView viewCountTV;
        public final TextView tagTV;
        public final TextView actionTV;
        public final View invalidView;
        public LargeButtonHolder(View view) {
            super(view);
            thumbnailIV = view.findViewById(R.id.carouselitem_media_thumbnail_iv);
            brandIV = view.findViewById(R.id.carouselitem_media_brand_iv);
            subscriptTV = view.findViewById(R.id.carouselitem_media_subscript_tv);
            mainTitleTV = view.findViewById(R.id.carouselitem_media_main_title_tv);
            viewCountTV = view.findViewById(R.id.carouselitem_media_view_count_tv);
            tagTV = view.findViewById(R.id.carouselitem_media_tag_tv);
            actionTV = view.findViewById(R.id.carouselitem_media_action_tv);
            invalidView = view.findViewById(R.id.media_invalid_tv);
        }
    }

    /**
     * Runnable that sets its icon on the image view through TvUtils.setDrawableListener and tints
     * it with size. It does nothing while either the view or the icon is unset. The binders fill
     * size with a resolved color.
     */
    public final class ImageLoadTask implements Runnable {
        public ImageView imageView;
        public int size;
        public IIcon drawable;
        @Override
        public final void run() {
            if (imageView != null && drawable != null) {
                TvUtils.setDrawableListener(imageView, drawable);
                TvUtils.tintImage(imageView, size);
            }
        }
        /**
         * These static setters let each bind reconfigure the task a recycled holder already owns.
         */
        public static void setImage(ImageLoadTask imageLoadTask, ImageView imageView) {
            imageLoadTask.imageView = imageView;
        }
        public static void setDrawable(ImageLoadTask imageLoadTask, IIcon drawable) {
            imageLoadTask.drawable = drawable;
        }
        public static void setSize(ImageLoadTask imageLoadTask, int size) {
            imageLoadTask.size = size;
        }
    }

    /**
     * Behaves like ImageLoadTask. Each holder keeps one task of each class, configured with
     * different icons and colors for the two action states.
     */
    public final class ImageRetryTask implements Runnable {
        public ImageView imageView;
        public int size;
        public IIcon drawable;
        @Override
        public final void run() {
            if (imageView != null && drawable != null) {
                TvUtils.setDrawableListener(imageView, drawable);
                TvUtils.tintImage(imageView, size);
            }
        }
        /**
         * These static setters let each bind reconfigure the task a recycled holder already owns.
         */
        public static void setImage(ImageRetryTask imageLoadTask, ImageView imageView) {
            imageLoadTask.imageView = imageView;
        }
        public static void setDrawable(ImageRetryTask imageLoadTask, IIcon drawable) {
            imageLoadTask.drawable = drawable;
        }
        public static void setSize(ImageRetryTask imageLoadTask, int size) {
            imageLoadTask.size = size;
        }
    }

}
