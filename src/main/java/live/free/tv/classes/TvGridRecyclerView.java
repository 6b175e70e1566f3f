/*
 * A RecyclerView that picks its grid column count at measure time. The attribute constructors read
 * android:columnWidth and install a non-scrolling ScrollControlLayoutManager through
 * setCanScrollVertically. On each onMeasure the span count comes from a renderStyle table split by
 * tablet versus phone and by orientation; with no style it comes from a fixed spanCount, or else
 * from the measured width divided by columnWidth. A BaseVectorAdapter's selectedIndex is then kept
 * equal to the span count, with a full rebind whenever it changes, and setAdapter does the same
 * sync once a layout manager exists. The setters only store values, which take effect on the next
 * measure.
 */
package live.free.tv.classes;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.HashMap;

import live.free.tv.utils.TvUtils;

import app.ads.tracking.UserSettings;
import app.ads.tracking.SettingsCache;

import api.BaseVectorAdapter;

public class TvGridRecyclerView extends RecyclerView {
    public final Context context;

    public GridLayoutManager layoutManager;
    public Adapter adapter;

    public String renderStyle = "";
    public int spanCount = 0;
    public int columnWidth = 0;

    public TvGridRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public TvGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        readAttributes(attrs);
    }

    public TvGridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        readAttributes(attrs);
    }

    /**
     * Called by the two attribute constructors but not by the Context-only one. With null attrs
     * columnWidth stays 0; in either case a fresh non-scrolling layout manager is installed at the
     * end.
     */
    public final void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            final int[] attrsArray = new int[]{
                    android.R.attr.columnWidth
            };
            final TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // The -1 fallback leaves columnWidth non-positive when no width is given, and
            // onMeasure divides by columnWidth only when it is above 0.
            columnWidth = array.getDimensionPixelSize(array.getIndex(0), -1);
            // The TypedArray goes back to the system here and must not be read after this call.
            array.recycle();
        }

        setCanScrollVertically(false);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // super.onMeasure runs first so that getMeasuredWidth below holds this pass's width for
        // the columnWidth division.
        super.onMeasure(widthSpec, heightSpec);

        // A layout manager that is not a grid skips both the span-count choice and the adapter
        // sync below.
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }

        // The current manager is read on every pass, which also covers the Context-only
        // constructor, where the field stays null until this point.
        layoutManager = (GridLayoutManager) getLayoutManager();
        // This local count is separate from the spanCount field. It stays 1 wherever a branch is
        // empty: interestChannels in all four tables, and cozy on a phone in portrait.
        int spanCount = 1;

        // A non-empty renderStyle overrides both the spanCount field and columnWidth. Example: on
        // a phone in landscape, compact gives 6 spans; on a tablet in portrait, standard gives 3.
        if (!renderStyle.equals("")) {
            final int orientation = context.getResources().getConfiguration().orientation;
            final boolean isTablet = TvUtils.isTablet(context);

            if (isTablet) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (renderStyle.equals("interest")) {
                        spanCount = 6;
                    } else if (renderStyle.equals("interestChannels")) {
                    } else if (renderStyle.equals("interestList")) {
                        spanCount = 4;
                    } else if (renderStyle.equals("compact")) {
                        spanCount = 4;
                    } else if (renderStyle.equals("standard")) {
                        spanCount = 3;
                    } else if (renderStyle.equals("cozy")) {
                        spanCount = 2;
                    } else if (renderStyle.equals("portraitCompact")) {
                        spanCount = 5;
                    } else if (renderStyle.equals("portraitStandard")) {
                        spanCount = 4;
                    } else {
                        // portraitCozy and any other style
                        spanCount = 3;
                    }
                } else {
                    if (renderStyle.equals("interest")) {
                        spanCount = 8;
                    } else if (renderStyle.equals("interestChannels")) {
                    } else if (renderStyle.equals("interestList")) {
                        spanCount = 6;
                    } else if (renderStyle.equals("compact")) {
                        spanCount = 5;
                    } else if (renderStyle.equals("standard")) {
                        spanCount = 4;
                    } else if (renderStyle.equals("cozy")) {
                        spanCount = 3;
                    } else if (renderStyle.equals("portraitCompact")) {
                        spanCount = 6;
                    } else if (renderStyle.equals("portraitStandard")) {
                        spanCount = 5;
                    } else {
                        // portraitCozy and any other style
                        spanCount = 4;
                    }
                }
            } else {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (renderStyle.equals("interest")) {
                        spanCount = 4;
                    } else if (renderStyle.equals("interestChannels")) {
                    } else if (renderStyle.equals("interestList")) {
                        spanCount = 2;
                    } else if (renderStyle.equals("compact")) {
                        spanCount = 3;
                    } else if (renderStyle.equals("standard")) {
                        spanCount = 2;
                    } else if (renderStyle.equals("cozy")) {
                    } else if (renderStyle.equals("portraitCompact")) {
                        spanCount = 4;
                    } else if (renderStyle.equals("portraitStandard")) {
                        spanCount = 3;
                    } else {
                        // portraitCozy and any other style
                        spanCount = 2;
                    }
                } else {
                    if (renderStyle.equals("interest")) {
                        spanCount = 8;
                    } else if (renderStyle.equals("interestChannels")) {
                    } else if (renderStyle.equals("interestList")) {
                        spanCount = 4;
                    } else if (renderStyle.equals("compact")) {
                        spanCount = 6;
                    } else if (renderStyle.equals("standard")) {
                        spanCount = 4;
                    } else if (renderStyle.equals("cozy")) {
                        spanCount = 2;
                    } else if (renderStyle.equals("portraitCompact")) {
                        spanCount = 8;
                    } else if (renderStyle.equals("portraitStandard")) {
                        spanCount = 6;
                    } else {
                        // portraitCozy and any other style
                        spanCount = 4;
                    }
                }
            }

            layoutManager.setSpanCount(spanCount);
        } else {
            // With no style, a positive spanCount field wins over columnWidth. If both are 0 or
            // less, the manager keeps whatever span count it already had.
            if (this.spanCount > 0) {
                layoutManager.setSpanCount(this.spanCount);
            } else if (columnWidth > 0) {
                // Example: a width of 1080 px with columnWidth 300 gives 1080 / 300 = 3 spans; a
                // width of 250 px gives 0, which is clamped to 1.
                int newSpanCount = Math.max(1, getMeasuredWidth() / columnWidth);
                layoutManager.setSpanCount(newSpanCount);
            }
        }

        // The adapter field is set only by setAdapter, and only for a BaseVectorAdapter. Its
        // selectedIndex mirrors the span count, and the full rebind runs only when that count has
        // changed, so repeated measure passes do not rebind every item each time.
        if (adapter instanceof BaseVectorAdapter) {
            BaseVectorAdapter vectorAdapter = (BaseVectorAdapter) adapter;
            int currentSpanCount = layoutManager.getSpanCount();
            if (vectorAdapter.selectedIndex != currentSpanCount) {
                vectorAdapter.selectedIndex = currentSpanCount;
                vectorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Every adapter is passed on to RecyclerView, but only a BaseVectorAdapter is stored in the
     * field that onMeasure syncs.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        if (adapter instanceof BaseVectorAdapter) {
            this.adapter = adapter;

            BaseVectorAdapter vectorAdapter = (BaseVectorAdapter) adapter;
            // layoutManager is set only by the attribute constructors or setCanScrollVertically.
            // Until then the sync is left to onMeasure.
            if (layoutManager == null) {
                return;
            }
            int currentSpanCount = layoutManager.getSpanCount();
            if (vectorAdapter.selectedIndex != currentSpanCount) {
                vectorAdapter.selectedIndex = currentSpanCount;
                vectorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stored only, with no relayout requested, so the value applies at the next onMeasure and only
     * while renderStyle is empty and the spanCount field is 0 or less.
     */
    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public void setCanScrollVertically(boolean canScroll) {
        // Each call builds a new one-span manager, which drops the previous span count until the
        // next onMeasure sets it again.
        layoutManager = new ScrollControlLayoutManager(getContext(), canScroll);
        setLayoutManager(layoutManager);

        HashMap<String, Double> doubleValues = UserSettings.doubleValues;
        JSONObject poolSettings = SettingsCache.getJsonObject(context, "recyclerViewPoolSettings", "{}");
        // optBoolean defaults to true, so a missing setting, the "{}" fallback or a missing enable
        // key all turn on recycling of children on detach, which returns item views to the pool
        // when the RecyclerView is detached.
        if (poolSettings.optBoolean("enable", true)) {
            layoutManager.setRecycleChildrenOnDetach(true);
        }
    }

    /**
     * An empty string switches the style tables off; any non-empty style not listed still gets the
     * fallback count for its device and orientation.
     */
    public void setRenderStyle(String renderStyle) {
        this.renderStyle = renderStyle;
    }

    /**
     * Used only while renderStyle is empty; a value of 0 or less hands the choice over to
     * columnWidth.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
