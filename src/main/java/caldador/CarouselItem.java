/*
 * Binds a horizontal RecyclerView carousel, described by one JSON object, into a list row and
 * keeps that item's state across rebinds of recycled rows. getView attaches the shared
 * CarouselAdapter, restores the saved scroll spot, and shows page dots and a close button for some
 * styles. It also hides removable entries that the user already closed. Rotation is a chain of
 * RotateTask posts on one static handler, with the item as token. clear, a user drag or a new
 * schedule cancels it, and RotateTask and scroll-idle restart it. A scroll listener saves the
 * position when scrolling stops and recolors the dots while moving.
 */
package caldador;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.draritra.vlive.ui.dialogs.fragments.ClickActionListener;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import api.EdgeSnapHelper;

public final class CarouselItem implements CaldaDor {
    /**
     * Shared by every carousel. Each item posts with itself as token, so
     * removeCallbacksAndMessages(this) cancels only that item's pending rotation.
     */
    public static final Handler rotateHandler = new Handler();
    public final CarouselAdapter adapter;
    public final Context context;
    public final JSONObject json;
    /**
     * Seconds between automatic advances, read from config.rotateInterval. When the key is absent,
     * optInt gives 0, and 0 disables rotation.
     */
    public int rotateInterval = 0;
    public final int itemHeight;
    /**
     * List position of the last bind. RotateTask compares it with the RecyclerView's position tag
     * to notice that the row now shows another item.
     */
    public int currentPosition = 0;
    /**
     * Together with scrollOffset, saved when scrolling goes idle and applied in getView. A rebound
     * row therefore reopens at the same item and pixel offset.
     */
    public int scrollPosition = 0;
    public int scrollOffset = 0;
    /**
     * 0 means not yet resolved; updateIndicator fills both colors from resources on first use.
     */
    public int selectedColor = 0;
    public int unselectedColor = 0;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ViewGroup rootView;
    public View closeView;
    public LinearLayout indicatorLayout;

    /**
     * The adapter is built from the same JSON. listener has no initializer, so it is still null
     * here, and the adapter gets a real callback only through setListener.
     */
    public CarouselItem(Context context_, JSONObject data) {
        context = context_;
        json = data;
        adapter = new CarouselAdapter(context, json);
        adapter.itemBindCallback = listener;
        itemHeight = adapter.itemHeight;
        JSONObject config = data.optJSONObject("config");
        if (config != null) {
            rotateInterval = config.optInt("rotateInterval");
        }
    }

    /**
     * Rebuilds one 11dp dot per adapter item, starting in the unselected color. It clears the
     * layout first, so repeated binds do not add duplicates. With one item or none, the layout is
     * left as getView set it, which is GONE.
     */
    public final void addIndicators() {
        if (adapter.getItemCount() > 1) {
            indicatorLayout.setVisibility(View.VISIBLE);
            indicatorLayout.removeAllViews();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                IconicsImageView iconicsImageView = new IconicsImageView(context);
                IconicsDrawable iconDrawable = new IconicsDrawable(context);
                iconDrawable.icon(GoogleMaterial.Icon.gmd_brightness_1);
                iconDrawable.color(context.getResources().getColor(R.color.white_alpha45));
                iconDrawable.paddingDp(3);
                iconicsImageView.setIcon(iconDrawable);
                iconicsImageView.setLayoutParams(new RelativeLayout.LayoutParams(TvUtils.dpToPx(context, 11), TvUtils.dpToPx(context, 11)));
                iconicsImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iconicsImageView.setAdjustViewBounds(true);
                indicatorLayout.addView(iconicsImageView);
            }
        }
    }

    /**
     * Holds its carousel weakly, so a pending post does not keep a discarded item alive.
     */
    public static final class RotateTask implements Runnable {
        public final WeakReference<CarouselItem> owner;

        public RotateTask(CarouselItem listener) {
            owner = new WeakReference<>(listener);
        }

        @Override
        public final void run() {
            // Advances only when the list is on screen and the row still shows this item. The next
            // index is the first fully visible item plus one, wrapping to 0. With 3 items and item
            // 2 fully visible, next is 3 ≥ 3, so it scrolls to 0. If no item is fully visible, -1
            // + 1 gives 0.
            CarouselItem listener = owner.get();
            if (listener != null) {
                CarouselAdapter carouselAdapter = listener.adapter;
                if (listener.recyclerView.isShown()) {
                    if ((int) listener.recyclerView.getTag(R.id.view_tag_position) == listener.currentPosition) {
                        try {
                            int nextPosition = listener.layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
                            if (nextPosition >= carouselAdapter.getItemCount()) {
                                listener.recyclerView.smoothScrollToPosition(0);
                            } else {
                                listener.recyclerView.smoothScrollToPosition(nextPosition);
                            }
                            carouselAdapter.getItemCount();
                            Objects.toString(rotateHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reschedules only on the path that advanced. A hidden or rebound row ends
                        // the chain until getView or scroll-idle schedules again.
                        listener.scheduleRotation();
                    }
                }
            }
        }
    }

    /**
     * Removing first keeps at most one rotation pending per item. The delay is in milliseconds, so
     * an interval of 5 posts the task at uptime + 5000.
     */
    public final void scheduleRotation() {
        rotateHandler.removeCallbacksAndMessages(this);
        rotateHandler.postAtTime(new RotateTask(this), this, SystemClock.uptimeMillis() + rotateInterval * 1000);
        Objects.toString(rotateHandler);
    }

    @Override
    public final int getViewType() {
        // Must stay below ItemAdapter.viewTypeCount.
        return 6;
    }

    @Override
    public final JSONObject getData() {
        return json;
    }

    @Override
    public final void clear() {
        // ItemAdapter.setItems calls this on outgoing items, so their rotation stops.
        rotateHandler.removeCallbacksAndMessages(this);
    }

    @Override
    public final void setListener(ItemListener listener) {
        this.listener = listener;
        CarouselAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.itemBindCallback = listener;
        }
    }

    /**
     * Ignores indexes outside the dots, such as -1 from findFirstCompletelyVisibleItemPosition
     * when no item is fully visible. Otherwise it tints the chosen dot selected and every other
     * dot unselected.
     */
    public static void updateIndicator(CarouselItem carouselItem, int i) {
        if (i < 0 || i >= carouselItem.indicatorLayout.getChildCount()) {
            return;
        }
        Context context = carouselItem.context;
        if (carouselItem.selectedColor == 0) {
            carouselItem.selectedColor = context.getResources().getColor(R.color.freetv_yellow);
        }
        if (carouselItem.unselectedColor == 0) {
            carouselItem.unselectedColor = context.getResources().getColor(R.color.white_alpha45);
        }
        for (int i2 = 0; i2 < carouselItem.indicatorLayout.getChildCount(); i2++) {
            if (i2 == i) {
                TvUtils.tintImage((ImageView) carouselItem.indicatorLayout.getChildAt(i2), carouselItem.selectedColor);
            } else {
                TvUtils.tintImage((ImageView) carouselItem.indicatorLayout.getChildAt(i2), carouselItem.unselectedColor);
            }
        }
    }

    public ItemListener listener;

    /**
     * Kept as the row's tag, so recycled rows skip the view lookups. The snap helper is stored so
     * the next bind can detach it.
     */
    public static final class ViewHolder {
        public RecyclerView carousel;
        public LinearLayoutManager layoutManager;
        public EdgeSnapHelper snapHelper;
        public ViewGroup rootLayout;
        public View closeView;
        public LinearLayout indicator;
    }

    @Override
    public final View getView(final LayoutInflater inflater, final View view, final int i) {
        JSONObject jsonObject = this.json;
        String style = jsonObject.optString("style");
        boolean snapping = style.equals("banner") || style.equals("large") || style.equals("text");
        CarouselAdapter carouseladapter1 = this.adapter;
        // Rotation needs a snapping style (banner, large or text), a nonzero interval and at least
        // two items.
        final boolean canRotate = snapping && this.rotateInterval != 0 && carouseladapter1.getItemCount() > 1;
        ViewHolder viewHolder;
        View root;
        if (view == null) {
            root = inflater.inflate(R.layout.caldador_carousel, null);
            viewHolder = new ViewHolder();
            viewHolder.carousel = (RecyclerView) root.findViewById(R.id.caldador_carousel_rv);
            viewHolder.rootLayout = (ViewGroup) root.findViewById(R.id.caldador_carousel_root_cl);
            viewHolder.closeView = root.findViewById(R.id.caldador_carousel_close_rl);
            viewHolder.indicator = (LinearLayout) root.findViewById(R.id.caldador_carousel_indicator_ll);
            viewHolder.layoutManager = (LinearLayoutManager) viewHolder.carousel.getLayoutManager();
            root.setTag(viewHolder);
        } else {
            root = view;
            viewHolder = (ViewHolder) root.getTag();
        }

        // The fields follow whichever row this item was bound to last.
        recyclerView = viewHolder.carousel;
        RecyclerView recyclerview = this.recyclerView;
        CarouselAdapter carousel_adapter = this.adapter;

        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(carousel_adapter);
        recyclerview.setNestedScrollingEnabled(false);

        // Portrait and medium rows without "largeBtn" get the adapter's fixed item height. All
        // others use -2, which is WRAP_CONTENT.
        if (!carousel_adapter.buttonStyle.equals("largeBtn") && (jsonObject.optString("style").equals("portrait") || jsonObject.optString("style").equals("medium"))) {
            recyclerview.getLayoutParams().height = this.itemHeight;
        } else {
            recyclerview.getLayoutParams().height = -2;
        }

        LinearLayoutManager layoutmanager = viewHolder.layoutManager;
        RecyclerView.LayoutManager layoutmanager1 = (RecyclerView.LayoutManager) layoutmanager;
        this.layoutManager = layoutmanager;

        HashMap<String, Double> hashMap = UserSettings.doubleCache;

        Context context = this.context;
        // When enabled, which is the default when the setting is missing, rows share
        // TvUtils.feedViewPool. setRecycleChildrenOnDetach returns the children to that pool when
        // the list detaches.
        if (SettingsCache.getJsonObject(context, "recyclerViewPoolSettings", "{}").optBoolean("enable", true)) {
            RecyclerView.RecycledViewPool recycledviewpool = TvUtils.feedViewPool;
            recyclerview.setRecycledViewPool((RecyclerView.RecycledViewPool) recycledviewpool);
            LinearLayoutManager linearlayoutmanager = this.layoutManager;
            linearlayoutmanager.setRecycleChildrenOnDetach(true);
        }
        recyclerview.setTag(R.id.view_tag_position, Integer.valueOf(i));
        this.currentPosition = i;

        boolean rotate = canRotate;

        if (rotate) {
            scheduleRotation();
        }

        // The row may come from another item with its close button or dots showing, so both are
        // reset before the style branches.
        rootView = viewHolder.rootLayout;
        rootView.setVisibility(View.VISIBLE);

        closeView = viewHolder.closeView;
        closeView.setVisibility(View.GONE);
        indicatorLayout = viewHolder.indicator;
        indicatorLayout.setVisibility(View.GONE);

        if (jsonObject.optString("style").equals("banner")) {
            addIndicators();
            JSONObject config = jsonObject.optJSONObject("config");
            if (config != null) {
                JSONObject bannerConfig = config.optJSONObject("banner");
                if (bannerConfig != null) {
                    boolean removable = bannerConfig.optBoolean("removable");
                    long bannerId = bannerConfig.optLong("id");
                    View closeButton = viewHolder.closeView;
                    // 8 and 0 are GONE and VISIBLE. The button shows only for a removable banner
                    // with a positive id.
                    closeButton.setVisibility((!removable || bannerId <= 0) ? 8 : 0);
                    closeButton.setOnClickListener(new BannerCloseListener(this, bannerId));
                    // A removable banner stays hidden once the user has closed it
                    boolean visible = true;
                    // Hides the whole row when the id is in "closedBannerIds", the array that
                    // BannerCloseListener appends to. Unparseable storage counts as empty, so the
                    // banner shows. Without a banner config, the row stays visible as set earlier.
                    if (removable && bannerId != 0) {
                        boolean closed = false;
                        String closedIds = SettingsCache.getString2(context, "closedBannerIds", "[]");
                        JSONArray array = null;
                        try {
                            array = new JSONArray(closedIds);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (array == null) {
                                array = new JSONArray();
                            }
                        }
                        int index = 0;
                        while (true) {
                            if (index >= array.length()) {
                                break;
                            }
                            if (bannerId == array.optLong(index)) {
                                closed = true;
                                break;
                            }
                            index++;
                        }
                        if (!closed) {
                        } else {
                            visible = false;
                        }
                    }
                    ViewGroup viewGroup = viewHolder.rootLayout;
                    viewGroup.setVisibility(visible ? 0 : 8);
                }
            }
        } else if (jsonObject.optString("style").equals("large")) {
            // The large style shows dots only when fullWidth is true.
            JSONObject config = jsonObject.optJSONObject("config");
            if (config != null) {
                JSONObject largeConfig = config.optJSONObject("large");
                if (largeConfig != null) {
                    boolean fullWidth = largeConfig.optBoolean("fullWidth");
                    if (fullWidth) {
                        addIndicators();
                    }
                }
            }
        } else if (jsonObject.optString("style").equals("text")) {
            JSONObject config = jsonObject.optJSONObject("config");
            if (config != null) {
                JSONObject textConfig = config.optJSONObject("text");
                if (textConfig != null) {
                    boolean removable = textConfig.optBoolean("removable");
                    String mainTitle = "";
                    try {
                        // Any missing key in items[0].appearance.mainTitle leaves the title "",
                        // which hides the close button and skips the closed check.
                        mainTitle = jsonObject.getJSONArray("items").getJSONObject(0).getJSONObject("appearance").getString("mainTitle");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    View closeButton = viewHolder.closeView;
                    closeButton.setVisibility((!removable || mainTitle.equals("")) ? View.GONE : View.VISIBLE);
                    closeButton.setOnClickListener(new ClickActionListener(9, this, mainTitle));
                    // A removable news item stays hidden once the user has closed it
                    boolean visible = true;
                    if (removable && !mainTitle.equals("")) {
                        boolean closed = false;
                        // Closed news entries are matched by title string against the array
                        // "closedNews".
                        String closedNews = SettingsCache.getString2(context, "closedNews", "[]");
                        JSONArray array = null;
                        try {
                            array = new JSONArray(closedNews);
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            if (array == null) {
                                array = new JSONArray();
                            }
                        }
                        int index = 0;
                        while (true) {
                            if (index >= array.length()) {
                                break;
                            }
                            if (mainTitle.equals(array.optString(index))) {
                                closed = true;
                                break;
                            }
                            index++;
                        }
                        if (!closed) {
                        } else {
                            visible = false;
                        }
                    }
                    ViewGroup viewGroup2 = viewHolder.rootLayout;
                    viewGroup2.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }

        // Drops the listener from this row's previous bind, which could belong to another item and
        // would otherwise keep updating that item.
        recyclerview.clearOnScrollListeners();
        final boolean autoRotate = rotate;
        RecyclerView.OnScrollListener carouselSnapScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int i2) {
                super.onScrollStateChanged(recyclerView, i2);
                // 1 is SCROLL_STATE_DRAGGING, so a user drag cancels pending rotation. 0 is
                // SCROLL_STATE_IDLE, where rotation restarts and the first visible position and
                // its left edge are saved. The left edge is negative when that item is partly
                // scrolled off.
                if (i2 == 1) {
                    if (autoRotate) {
                        CarouselItem.rotateHandler.removeCallbacksAndMessages(CarouselItem.this);
                    }
                } else if (i2 == 0) {
                    if (autoRotate) {
                        CarouselItem.this.scheduleRotation();
                    }
                    if (CarouselItem.this.layoutManager == null || CarouselItem.this.layoutManager.getChildCount() <= 0) {
                        CarouselItem.this.scrollPosition = 0;
                        CarouselItem.this.scrollOffset = 0;
                    } else {
                        CarouselItem.this.scrollPosition = CarouselItem.this.layoutManager.findFirstVisibleItemPosition();
                        CarouselItem.this.scrollOffset = CarouselItem.this.layoutManager.getChildAt(0).getLeft();
                    }
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int i2, int i3) {
                super.onScrolled(recyclerView, i2, i3);
                // Dots are recolored only while they are on screen.
                if (CarouselItem.this.layoutManager == null || !CarouselItem.this.indicatorLayout.isShown()) {
                    return;
                }
                updateIndicator(CarouselItem.this, CarouselItem.this.layoutManager.findFirstCompletelyVisibleItemPosition());
            }
        };
        recyclerview.addOnScrollListener(carouselSnapScrollListener);

        if (layoutmanager1 != null) {
            int i2 = this.scrollOffset;
            LinearLayoutManager linearlayoutmanager1 = (LinearLayoutManager) layoutmanager1;

            if (i2 < 0) {
                // A negative saved offset is pushed further by half the item spacing. For example,
                // with a half spacing of 8 px, a saved -40 is restored at -48.
                linearlayoutmanager1.scrollToPositionWithOffset(this.scrollPosition, i2 - (int) context.getResources().getDimension(R.dimen.item_horizontal_spacing_half));
            } else {
                linearlayoutmanager1.scrollToPositionWithOffset(this.scrollPosition, i2);
            }
        }
        // SnapHelper.attachToRecyclerView throws if the list already has a fling listener, so the
        // previous helper is detached before a new one is added.
        SnapHelper snaphelper = viewHolder.snapHelper;
        if (snaphelper != null) {
            snaphelper.attachToRecyclerView(null);
        }
        if (snapping) {
            EdgeSnapHelper edgeSnapHelper = new EdgeSnapHelper();
            viewHolder.snapHelper = edgeSnapHelper;
            edgeSnapHelper.attachToRecyclerView(recyclerview);
        }
        recyclerview.post(new Runnable() {
            @Override
            public final void run() {
                // Runs after layout, when children exist. An empty list has nothing to measure.
                if (CarouselItem.this.layoutManager.getChildCount() == 0) {
                    return;
                }
                // Nudge the list by one pixel when it rests between two snap positions
                if (snapping && CarouselItem.this.layoutManager.findFirstCompletelyVisibleItemPosition() != 0
                        && CarouselItem.this.layoutManager.findLastCompletelyVisibleItemPosition() != CarouselItem.this.adapter.getItemCount() - 1) {
                    // Compares the first child's right edge with the gap from the last child's
                    // left edge to the list's right side. With width 1080, first right 900 and
                    // last left 700, the gap is 380, and |900 - 380| = 520 > 10, so the list
                    // scrolls by 1 px.
                    int right = CarouselItem.this.layoutManager.getChildAt(0).getRight();
                    int width = CarouselItem.this.recyclerView.getWidth();
                    RecyclerView.LayoutManager layoutmanager = CarouselItem.this.layoutManager;
                    if (Math.abs(right - (width - layoutmanager.getChildAt(layoutmanager.getChildCount() - 1).getLeft())) > 10) {
                        CarouselItem.this.recyclerView.smoothScrollBy(1, 0);
                    }
                }
                if (CarouselItem.this.indicatorLayout.isShown()) {
                    updateIndicator(CarouselItem.this, CarouselItem.this.layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
        return root;
    }
}
