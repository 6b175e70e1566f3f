/*
 * Feeds a RecyclerView of interest choices built from JSON objects. getItemViewType turns each
 * item's "type" and the adapter's layoutStyle into a view code, onCreateViewHolder inflates the
 * layout for that code, and onBindViewHolder fills the holder and attaches a click handler. Grid,
 * list and button clicks flip the item's own "selected" flag, add the item to or remove it from
 * selectedItems, and report it to the PageListener: onEvent on select, onAction on deselect.
 * selectedItems keeps click order, which the grid "order" badge reads back.
 */
package listeners;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.draritra.vlive.ui.dialogs.fragments.ClickActionListener;
import imaging.ImageTransformation;
import live.free.tv.onboarding.OnboardingPage.PageListener;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import api.BaseVectorAdapter;

public final class InterestListAdapter extends BaseVectorAdapter {

    /**
     * Held by reference as passed in, so the "selected" flags written into these objects are
     * visible to any other holder of the same list.
     */
    public final List<JSONObject> items;
    /**
     * Items in the order they were selected by click; the grid "order" badge shows an item's index
     * here plus one.
     */
    public final ArrayList<JSONObject> selectedItems = new ArrayList<>();
    public final PageListener listener;
    public final Context context;
    /**
     * "button", "list", "shortList" and "gridMedium" pick a holder kind for choice items, and any
     * other value gives the grid. It is switched on and compared with equals, so it must not be
     * null.
     */
    public final String layoutStyle;
    /**
     * Compared only when a selected grid item is bound: "order" shows the click-order number and
     * "checkMark" shows the check mark; any other value shows just the overlay.
     */
    public final String badgeStyle;

    public InterestListAdapter(final Context context, final List<JSONObject> items, final PageListener listener, final String layoutStyle, final String badgeStyle) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.layoutStyle = layoutStyle;
        this.badgeStyle = badgeStyle;
    }

    /**
     * Rebinds every selected item so grid order badges renumber after a change. Example: with A, B
     * and C selected, deselecting B leaves [A, C]; C is rebound and its badge drops from 3 to 2.
     */
    public void notifySelectedChanged() {
        for (final JSONObject item : selectedItems) {
            final int index = items.indexOf(item);
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        if (position > items.size()) {
            return -1;
        }
        final JSONObject item = items.get(position);
        // A missing "type" yields "", which matches no branch and ends at -1.
        final String type = item.optString("type");
        if (type.equals("category")) {
            return 0;
        } else if (type.equals("interest") || type.equals("multipleInterests") || TvUtils.isChannelType(type)) {
            // Codes used here: 0 title, 1 grid, 2 margin spacer, 3 list, 4 button, 5 media, and -1
            // for anything unrecognised. onCreateViewHolder must use the same numbering.
            switch (layoutStyle) {
                case "button":
                    return 4;
                case "shortList":
                case "list":
                    return 3;
                case "gridMedium":
                    return 5;
                default:
                    return 1;
            }
        } else if (type.equals("margin")) {
            return 2;
        }

        // -1 falls to the else branch of onCreateViewHolder and gets an EmptyViewHolder.
        return -1;
    }

    /// --- ViewHolder
    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Title and message views, each hidden by setTextOrHide when its text is empty.
         */
        public final TextView titleView;
        public final TextView messageView;

        public TitleViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.select_interest_title_tv);
            messageView = itemView.findViewById(R.id.select_interest_title_message_tv);
        }
    }

    /**
     * Grid cell with an image, a title, and a selection overlay that holds the order badge and the
     * check mark.
     */
    public static final class GridViewHolder extends ViewHolder {
        public final TextView titleView;
        public final ImageView imageView;
        public final ViewGroup overlayLayout;
        public final TextView orderView;
        public final ImageView checkMarkView;

        /**
         * The views are looked up once per holder here, so binding never calls findViewById on the
         * hot path.
         */
        public GridViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.select_interest_grid_tv);
            imageView = itemView.findViewById(R.id.select_interest_grid_iv);
            overlayLayout = itemView.findViewById(R.id.select_interest_grid_overlay_cl);
            orderView = itemView.findViewById(R.id.select_interest_grid_overlay_order_tv);
            checkMarkView = itemView.findViewById(R.id.select_interest_grid_check_mark_iv);
        }
    }

    /**
     * Holder for unknown view types; nothing is bound into it.
     */
    public static final class EmptyViewHolder extends ViewHolder {
        public EmptyViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * List row that reuses the grid's title and check-mark ids, plus its own checkbox and a
     * container whose aspect ratio depends on the style.
     */
    public static final class ListViewHolder extends ViewHolder {
        public final TextView titleView;
        public final ImageView checkMarkView;
        public final ImageView checkboxView;
        public final ConstraintLayout containerLayout;

        public ListViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.select_interest_grid_tv);
            checkMarkView = itemView.findViewById(R.id.select_interest_grid_check_mark_iv);
            checkboxView = itemView.findViewById(R.id.select_interest_grid_checkbox_iv);
            containerLayout = itemView.findViewById(R.id.select_interest_item_cl);
        }
    }

    /**
     * Blank item whose width and height are set from the item's JSON at bind time.
     */
    public static final class SpacerViewHolder extends ViewHolder {
        public SpacerViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Pill-style choice. Selection is shown by swapping the colours of the label and the two cards
     * rather than by an overlay.
     */
    public static final class ButtonViewHolder extends ViewHolder {
        public final TextView labelView;
        public final CardView backgroundCard;
        public final CardView borderCard;

        public ButtonViewHolder(final View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.select_interest_grid_button_tv);
            backgroundCard = itemView.findViewById(R.id.select_interest_grid_button_cv);
            borderCard = itemView.findViewById(R.id.select_interest_grid_button_border_cv);
        }
    }

    /**
     * Landscape media cell with a thumbnail, a title and a selection overlay; its click handling
     * is handed to ClickActionListener.
     */
    public static final class MediaViewHolder extends ViewHolder {
        public final TextView titleView;
        public final ImageView thumbnailView;
        public final ConstraintLayout overlayLayout;

        public MediaViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.onboarding_grid_media_main_title_tv);
            thumbnailView = itemView.findViewById(R.id.onboarding_grid_media_thumbnail_iv);
            overlayLayout = itemView.findViewById(R.id.onboarding_grid_overlay_cl);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        // Inflates with attachToRoot false, because RecyclerView attaches the returned view
        // itself.
        final LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            final View view = inflater.inflate(R.layout.select_interest_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == 4) {
            final View view = inflater.inflate(R.layout.select_interest_grid_button, parent, false);
            return new ButtonViewHolder(view);
        } else if (viewType == 1) {
            final View view = inflater.inflate(R.layout.select_interest_grid, parent, false);
            return new GridViewHolder(view);
        } else if (viewType == 3) {
            final View view = inflater.inflate(R.layout.select_interest_grid_list, parent, false);
            return new ListViewHolder(view);
        } else if (viewType == 2) {
            final View view = inflater.inflate(R.layout.item_empty, parent, false);
            return new SpacerViewHolder(view);
        } else if (viewType == 5) {
            final View view = inflater.inflate(R.layout.onboarding_grid_media_landscape, parent, false);
            return new MediaViewHolder(view);
        } else {
            final View view = inflater.inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (position > items.size()) {
            return;
        }

        // This item is captured by the click listeners built below, so each listener always acts
        // on the item bound at this moment.
        final JSONObject item = items.get(position);
        if (holder instanceof TitleViewHolder) {
            final TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            final String title = item.optString("title");
            TvUtils.setTextOrHide(titleViewHolder.titleView, title);

            final String message = item.optString("message");
            TvUtils.setTextOrHide(titleViewHolder.messageView, message);

        } else if (holder instanceof GridViewHolder) {
            final GridViewHolder gridViewHolder = (GridViewHolder) holder;
            // A new listener is created on every bind and replaces the previous one, so a recycled
            // holder never toggles the item it showed before.
            final View.OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    JSONObject gridItem = item;
                    // The new state is the inverse of the stored one; a missing flag reads as
                    // false, so the first click selects.
                    boolean isSelected = !item.optBoolean("selected");
                    try {
                        gridItem.put("selected", isSelected);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isSelected) {
                        // The click target is the itemView, so this finds the overlay inside the
                        // clicked cell and shows it at once, without waiting for a rebind.
                        view.findViewById(R.id.select_interest_grid_overlay_cl).setVisibility(View.VISIBLE);
                        selectedItems.add(gridItem);
                        listener.onEvent(gridItem);
                    } else {
                        view.findViewById(R.id.select_interest_grid_overlay_cl).setVisibility(View.GONE);
                        // The deselected item is no longer in selectedItems, so
                        // notifySelectedChanged does not rebind it; hiding its overlay here is
                        // what updates it.
                        selectedItems.remove(gridItem);
                        listener.onAction(gridItem);
                    }
                    // Renumbers the remaining selected items' order badges.
                    notifySelectedChanged();
                }
            };
            gridViewHolder.itemView.setOnClickListener(clickListener);

            // The state is rebuilt from the JSON flag on every bind, because recycled holders
            // still carry the previous item's overlay state.
            final boolean isSelected = item.optBoolean("selected");
            final View overlay = gridViewHolder.overlayLayout;
            if (isSelected) {
                overlay.setVisibility(View.VISIBLE);

                if (badgeStyle.equals("order")) {
                    // Example: the second item clicked has index 1 in selectedItems, so its badge
                    // reads 2.
                    int order = selectedItems.indexOf(item) + 1;
                    gridViewHolder.orderView.setText(String.valueOf(order));
                } else if (badgeStyle.equals("checkMark")) {
                    gridViewHolder.checkMarkView.setVisibility(View.VISIBLE);
                }
            } else {
                overlay.setVisibility(View.GONE);
            }

            // Display fields come from the "appearance" object when there is one, otherwise from
            // the item itself.
            final JSONObject appearance = item.optJSONObject("appearance");
            final JSONObject content = appearance != null ? appearance : item;
            String title = content.optString("mainTitle");
            // "mainTitle" is preferred; an empty or missing one falls back to "title".
            if (title.equals("")) {
                title = content.optString("title");
            }
            TvUtils.setTextOrHide(gridViewHolder.titleView, title);

            // Grid thumbnails go through ImageTransformation; media thumbnails below are loaded
            // with no transformation.
            final ArrayList transformations = new ArrayList<>();
            transformations.add(new ImageTransformation());
            final String imageURL = content.optString("thumbnail");
            final String imageGravity = content.optString("imageGravity");
            TvUtils.loadImageInto(context, imageURL, gridViewHolder.imageView, -1, transformations, imageGravity);
        } else if (holder instanceof ListViewHolder) {
            final ListViewHolder listViewHolder = (ListViewHolder) holder;
            // Type 3 is produced only for "shortList" and "list", so one of the two branches below
            // always runs.
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) listViewHolder.containerLayout.getLayoutParams();
            if (layoutStyle.equals("shortList")) {
                listViewHolder.titleView.setTextSize(16);
                // A shortList row is 5:2 with 16sp text, and a list row is the flatter 3:1 with
                // 14sp text.
                params.dimensionRatio = "5:2";
            } else if (layoutStyle.equals("list")) {
                params.dimensionRatio = "3:1";
                listViewHolder.titleView.setTextSize(14);
            }
            listViewHolder.containerLayout.setLayoutParams(params);

            // Unlike the grid, this handler does not call notifySelectedChanged. It only toggles
            // the clicked row's check mark directly, since list rows show no order number.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    JSONObject listItem = item;
                    boolean isSelected = !item.optBoolean("selected");
                    try {
                        listItem.put("selected", isSelected);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isSelected) {
                        selectedItems.add(listItem);
                        listener.onEvent(listItem);
                        v.findViewById(R.id.select_interest_grid_check_mark_iv).setVisibility(View.VISIBLE);
                    } else {
                        selectedItems.remove(listItem);
                        listener.onAction(listItem);
                        v.findViewById(R.id.select_interest_grid_check_mark_iv).setVisibility(View.GONE);
                    }
                }
            };
            // The check mark is set both ways on every bind so a recycled row never keeps the old
            // item's state.
            boolean isSelected = item.optBoolean("selected");
            if (isSelected) {
                listViewHolder.checkMarkView.setVisibility(View.VISIBLE);
            } else {
                listViewHolder.checkMarkView.setVisibility(View.GONE);
            }
            listViewHolder.itemView.setOnClickListener(clickListener);

            final JSONObject appearance = item.optJSONObject("appearance");
            final JSONObject content = appearance != null ? appearance : item;
            String title = content.optString("mainTitle");
            if (title.equals("")) {
                title = content.optString("title");
            }
            TvUtils.setTextOrHide(listViewHolder.titleView, title);

            // The checkbox background must be a GradientDrawable or this cast throws. Its outline
            // is redrawn 2 px wide in the theme's primary text colour.
            final GradientDrawable drawable = (GradientDrawable) listViewHolder.checkboxView.getBackground();
            drawable.setStroke(2, context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));

        } else if (holder instanceof ButtonViewHolder) {
            final ButtonViewHolder gridViewHolder = (ButtonViewHolder) holder;
            // Selecting inverts the pill: the background takes the text colour and the label takes
            // the bar background colour. Deselecting restores the original pair.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final JSONObject buttonItem = item;
                    final boolean isSelected = !item.optBoolean("selected");
                    try {
                        buttonItem.put("selected", isSelected);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isSelected) {
                        selectedItems.add(buttonItem);
                        listener.onEvent(buttonItem);
                        gridViewHolder.backgroundCard.setCardBackgroundColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));
                        gridViewHolder.labelView.setTextColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.barBackgroundColor, context)));
                        gridViewHolder.borderCard.setCardBackgroundColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.barBackgroundColor, context)));
                    } else {
                        selectedItems.remove(buttonItem);
                        listener.onAction(buttonItem);
                        gridViewHolder.backgroundCard.setCardBackgroundColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.barBackgroundColor, context)));
                        gridViewHolder.labelView.setTextColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));
                        gridViewHolder.borderCard.setCardBackgroundColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));
                    }
                }
            };
            // Mirrors the click handler's colour choice, so a rebind shows the same look the last
            // click produced.
            boolean isSelected = item.optBoolean("selected");
            if (isSelected) {
                gridViewHolder.backgroundCard.setCardBackgroundColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));
                gridViewHolder.labelView.setTextColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.barBackgroundColor, context)));
                gridViewHolder.borderCard.setCardBackgroundColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.barBackgroundColor, context)));
            } else {
                gridViewHolder.backgroundCard.setCardBackgroundColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.barBackgroundColor, context)));
                gridViewHolder.labelView.setTextColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));
                gridViewHolder.borderCard.setCardBackgroundColor(context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));
            }
            gridViewHolder.itemView.setOnClickListener(clickListener);

            final JSONObject appearance = item.optJSONObject("appearance");
            final JSONObject content = appearance != null ? appearance : item;
            String title = content.optString("mainTitle");
            if (title.equals("")) {
                title = content.optString("title");
            }
            TvUtils.setTextOrHide(gridViewHolder.labelView, title);

        } else if (holder instanceof SpacerViewHolder) {
            // optInt gives 0 when a key is missing. The values go straight into the layout params,
            // so -1 and -2 act as MATCH_PARENT and WRAP_CONTENT.
            final int height = item.optInt("height");
            final int width = item.optInt("width");

            holder.itemView.getLayoutParams().height = height;
            holder.itemView.getLayoutParams().width = width;
        } else if (holder instanceof MediaViewHolder) {
            final MediaViewHolder gridViewHolder = (MediaViewHolder) holder;

            // The item and this adapter are passed along with the code 5.
            final OnClickListener clickListener = new ClickActionListener(5, this, item);
            gridViewHolder.itemView.setOnClickListener(clickListener);

            // Only the overlay reflects selection here; no badge or check mark is set.
            final boolean isSelected = item.optBoolean("selected");
            final View overlay = gridViewHolder.overlayLayout;
            if (isSelected) {
                overlay.setVisibility(View.VISIBLE);
            } else {
                overlay.setVisibility(View.GONE);
            }

            final JSONObject appearance = item.optJSONObject("appearance");
            final JSONObject content = appearance != null ? appearance : item;
            String title = content.optString("mainTitle");
            if (title.equals("")) {
                title = content.optString("title");
            }
            TvUtils.setTextOrHide(gridViewHolder.titleView, title);

            final String imageURL = content.optString("thumbnail");
            final String imageGravity = content.optString("imageGravity");
            TvUtils.loadImageInto(context, imageURL, gridViewHolder.thumbnailView, -1, null, imageGravity);

        }
    }

    @Override
    public int getItemCount() {
        // Counts every item, including titles and spacers, so adapter positions match indexes into
        // items.
        return items.size();
    }
}
