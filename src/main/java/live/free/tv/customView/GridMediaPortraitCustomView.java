/*
 * Lays out a media grid cell from eight children read by index: poster, title, badge, time,
 * playTv, list, subtitle and footer. The public measured flag selects one of two paths in
 * onMeasure. The first pass fixes the poster at a portrait size, measures the other children
 * freely, stores their sizes in the public fields and then sets the flag. Every later pass replays
 * the stored sizes as EXACTLY specs. onLayout overlays title, badge and time on the poster and
 * stacks playTv and the list, then the subtitle, then the footer beneath it.
 */
package live.free.tv.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.tasks2.Dimens;

public class GridMediaPortraitCustomView extends ViewGroup {
    /**
     * Stays false until the first onMeasure finishes. While it is true, title, badge, time and
     * footer keep the sizes recorded then, even if their content changes, until something sets it
     * back to false.
     */
    public boolean measured = false;

    /**
     * These hold complete MeasureSpecs (size plus EXACTLY mode), not plain pixel sizes. They are
     * built once in the first pass and reused for the poster afterwards.
     */
    public int posterWidthSpec;
    public int posterHeightSpec;
    /**
     * Title, badge, time and footer sizes in pixels, recorded only in the first pass and replayed
     * as EXACTLY specs in later passes.
     */
    public int titleWidth;
    public int titleHeight;
    public int badgeWidth;
    public int badgeHeight;
    public int timeWidth;
    public int timeHeight;
    /**
     * Recomputed from the list child in both passes, unlike the cached sizes above.
     */
    public int listHeight;
    /**
     * Written only in the first pass; later passes add the subtitle's current measured height
     * instead.
     */
    public int subtitleHeight;
    public int footerWidth;
    public int footerHeight;

    public GridMediaPortraitCustomView(Context context) {
        super(context);
    }

    public GridMediaPortraitCustomView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public GridMediaPortraitCustomView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalHeight;
        // Fast path: the poster and the four children with cached sizes get fixed sizes, while
        // playTv, list and subtitle are still measured against the parent's specs, so their sizes
        // can change between passes.
        if (measured) {
            //poster
            View v1 = getChildAt(0);
            v1.measure(posterWidthSpec, posterHeightSpec);

            //titleView
            View v2 = getChildAt(1);
            v2.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));

            //badgeView
            View v3 = getChildAt(2);
            v3.measure(MeasureSpec.makeMeasureSpec(badgeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(badgeHeight, MeasureSpec.EXACTLY));

            //timeView
            View v5 = getChildAt(3);
            v5.measure(MeasureSpec.makeMeasureSpec(timeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(timeHeight, MeasureSpec.EXACTLY));

            //footer
            View v5_footer = getChildAt(7);
            // The footer is measured earlier here than in the first pass; the position does not
            // matter because it only uses its cached size.
            v5_footer.measure(MeasureSpec.makeMeasureSpec(footerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));

            //playTv
            View v6 = getChildAt(4);
            // playTv must be measured before the list, since the list branch below reads playTv's
            // measured width.
            measureChild(v6, widthMeasureSpec, heightMeasureSpec);

            //listView
            View v7 = getChildAt(5);
            // A hidden playTv leaves the list the parent's width spec; a visible one takes
            // playTv's measured width off the exact poster-width spec, so the list fills what
            // remains beside it.
            if (v6.getVisibility() == VISIBLE) {
                measureChild(v7, posterWidthSpec - v6.getMeasuredWidth(), heightMeasureSpec);
            } else {
                measureChild(v7, widthMeasureSpec, heightMeasureSpec);
            }

            listHeight = v7.getMeasuredHeight();

            //subTitleView
            View v8 = getChildAt(6);
            measureChild(v8, MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY), heightMeasureSpec);

            totalHeight = posterHeightSpec + listHeight;
            // A subtitle or footer that is not VISIBLE adds nothing here, matching onLayout, which
            // only moves down past a visible subtitle.
            if (v8.getVisibility() == VISIBLE) {
                totalHeight += v8.getMeasuredHeight();
            }

            //footer
            if (v5_footer.getVisibility() == VISIBLE) totalHeight += footerHeight;

            totalHeight += Dimens.itemSpacing; //spacing

            setMeasuredDimension(posterWidthSpec, totalHeight);

        } else {
            // The portrait poster is 1.6 times as tall as it is wide: a width of 200 gives 320,
            // and the int cast drops fractions, so 101 gives 161 rather than 161.6.
            double ratio = 1.6;

            posterWidthSpec = MeasureSpec.makeMeasureSpec(Dimens.portraitPosterWidth, MeasureSpec.EXACTLY);
            posterHeightSpec = MeasureSpec.makeMeasureSpec((int) (Dimens.portraitPosterWidth * ratio), MeasureSpec.EXACTLY);

            //poster
            View v1 = getChildAt(0);
            v1.measure(posterWidthSpec, posterHeightSpec);

            //titleView
            View v2 = getChildAt(1);
            // Title, badge and time are measured freely against the parent's specs, and the sizes
            // they settle on here are frozen for all later passes.
            measureChild(v2, widthMeasureSpec, heightMeasureSpec);
            titleWidth = v2.getMeasuredWidth();
            titleHeight = v2.getMeasuredHeight();

            //badgeView
            View v3 = getChildAt(2);
            measureChild(v3, widthMeasureSpec, heightMeasureSpec);
            badgeWidth = v3.getMeasuredWidth();
            badgeHeight = v3.getMeasuredHeight();

            //timeView
            View v5 = getChildAt(3);
            measureChild(v5, widthMeasureSpec, heightMeasureSpec);
            timeWidth = v5.getMeasuredWidth();
            timeHeight = v5.getMeasuredHeight();

            //playTv
            View v6 = getChildAt(4);
            measureChild(v6, widthMeasureSpec, heightMeasureSpec);

            //listView
            View v7 = getChildAt(5);
            if (v6.getVisibility() == VISIBLE) {
                measureChild(v7, posterWidthSpec - v6.getMeasuredWidth(), heightMeasureSpec);
            } else {
                measureChild(v7, widthMeasureSpec, heightMeasureSpec);
            }

            listHeight = v7.getMeasuredHeight();

            //subTitleView
            View v8 = getChildAt(6);
            measureChild(v8, MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY), heightMeasureSpec);
            subtitleHeight = v8.getMeasuredHeight();

            //footer
            View v5_footer = getChildAt(7);
            measureChild(v5_footer, widthMeasureSpec, heightMeasureSpec);
            footerWidth = v5_footer.getMeasuredWidth();
            footerHeight = v5_footer.getMeasuredHeight();

            totalHeight = posterHeightSpec + listHeight;
            if (v8.getVisibility() == VISIBLE) {
                totalHeight += subtitleHeight;
            }

            //footer
            if (v5_footer.getVisibility() == VISIBLE) totalHeight += footerHeight;

            totalHeight += Dimens.itemSpacing; //spacing
            setMeasuredDimension(posterWidthSpec, totalHeight);

            // Set last, so if any step above throws, the next pass runs the full measurement
            // again.
            measured = true;
        }
    }

    @Override
    public final void onLayout(boolean changed, int i, int i1, int i2, int i3) {
        // The given bounds are ignored; each child is placed in this view's own coordinates from
        // its measured size, so onMeasure must already have measured all eight children.
        int l, t, r, b;

        //poster
        View v1 = getChildAt(0);
        int posterWidth = v1.getMeasuredWidth();
        int posterHeight = v1.getMeasuredHeight();
        l = 0;
        t = 0;
        r = l + posterWidth;
        b = t + posterHeight;
        v1.layout(l, t, r, b);

        //titleView
        View v2 = getChildAt(1);
        int vWidth = v2.getMeasuredWidth();
        int vHeight = v2.getMeasuredHeight();
        // Centres the title on the poster: with a 200x320 poster and a 100x20 title, l=50, t=150,
        // r=150 and b=170. Integer division rounds odd differences down.
        l = (posterWidth - vWidth) / 2;
        t = (posterHeight - vHeight) / 2;
        r = (vWidth + posterWidth) / 2;
        b = (vHeight + posterHeight) / 2;
        v2.layout(l, t, r, b);

        //badgeView
        View v3 = getChildAt(2);
        int vWidth3 = getChildAt(2).getMeasuredWidth();
        int vHeight3 = getChildAt(2).getMeasuredHeight();
        // The badge sits badgeMargin in from the top-left corner on both axes.
        l = Dimens.badgeMargin;
        t = l;
        r = l + vWidth3;
        b = t + vHeight3;
        v3.layout(l, t, r, b);

        //timeView
        View v5 = getChildAt(3);
        vWidth = v5.getMeasuredWidth();
        vHeight = v5.getMeasuredHeight();
        // The time view is pinned timeMargin in from the poster's bottom-right corner.
        l = posterWidth - vWidth - Dimens.timeMargin;
        t = posterHeight - vHeight - Dimens.timeMargin;
        r = l + vWidth;
        b = t + vHeight;
        v5.layout(l, t, r, b);

        // Everything below the poster starts one itemSpacing under it. playTv and the list share
        // this top, with playTv flush right and the list flush left.
        t = posterHeight + Dimens.itemSpacing;
        //playTv
        View v6 = getChildAt(4);
        l = posterWidth - v6.getMeasuredWidth();
        r = l + v6.getMeasuredWidth();
        b = t + v6.getMeasuredHeight();

        v6.layout(l, t, r, b);

        //listView
        View v7 = getChildAt(5);
        l = 0;
        r = l + v7.getMeasuredWidth();
        b = t + v7.getMeasuredHeight();
        v7.layout(l, t, r, b);

        //subTitleView
        int height = v7.getMeasuredHeight();
        View v8 = getChildAt(6);
        l = 0;
        // The subtitle starts under the list and spans the poster's full width. It is laid out
        // even when hidden.
        t = t + height;
        r = l + posterWidth;
        b = t + v8.getMeasuredHeight();
        v8.layout(l, t, r, b);

        //subTitleView
        if (v8.getVisibility() == VISIBLE) {
            t = t + v8.getMeasuredHeight();
        }
        //footer
        View v5_footer = getChildAt(7);
        l = 0;
        r = v5_footer.getMeasuredWidth();
        b = t + v5_footer.getMeasuredHeight();
        v5_footer.layout(l, t, r, b);
    }
}
