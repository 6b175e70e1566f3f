/*
 * Lays out a carousel card from children at fixed indexes. Child 0 is the media area at a fixed
 * size, children 1 to 5 overlay it, and children 6 to 10 stack in rows below it. The first
 * onMeasure measures every child against the parent's specs, caches their sizes in the public
 * fields and sets measured. Each later pass re-measures from those cached sizes and re-reads only
 * children 1, 6 and 7 from the parent's specs. onLayout then places every child from its measured
 * size, relative to child 0.
 */
package live.free.tv.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.tasks2.Dimens;

public class CarouselMediaMediumCustomView extends ViewGroup {
    public CarouselMediaMediumCustomView(Context context) {
        super(context);
    }

    public CarouselMediaMediumCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselMediaMediumCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set at the end of the first onMeasure; this class never clears it, so all later passes take
     * the cached branch.
     */
    public boolean measured = false;

    /**
     * The three fields named Spec hold MeasureSpec values; the rest hold pixel sizes. tailWidth
     * and tailHeight belong to child 10, and footerHeight is refreshed on every pass.
     */
    public int mediaWidthSpec;
    public int mediaHeightSpec;
    public int titleWidth;
    public int titleHeight;
    public int subtitleWidth;
    public int subtitleHeight;
    public int thumbWidth;
    public int thumbHeight;
    public int badgeWidth;
    public int badgeHeight;
    public int footerHeight;
    public int actionWidthSpec;
    public int actionHeight;
    public int extraWidth;
    public int extraHeight;
    public int tailWidth;
    public int tailHeight;

    /**
     * The l, t, r and b bounds are not used. Every position is relative to this view and derived
     * from child 0's measured size, and all 11 children must exist in this order.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        View media = getChildAt(0);
        int width = media.getMeasuredWidth();
        int height = media.getMeasuredHeight();
        int x = 0;
        int y = 0;

        media.layout(x, y, width, height);
        View dim = getChildAt(1);
        // Child 1 spans the media width and sits at the bottom inside it.
        dim.layout(x, height - dim.getMeasuredHeight(), width, (y + height));

        View title = getChildAt(2);
        // Centering over the media: left is (width - w) / 2 and right is (width + w) / 2, so a 200
        // px title on a 320 px media runs from 60 to 260.
        x = (width - title.getMeasuredWidth()) / 2;
        y = (height - title.getMeasuredHeight()) / 2;
        title.layout(x, y, (width + title.getMeasuredWidth()) / 2, (height + title.getMeasuredHeight()) / 2);

        View subtitle = getChildAt(3);
        x = (width - subtitle.getMeasuredWidth()) / 2;
        y = (height - subtitle.getMeasuredHeight()) / 2;
        subtitle.layout(x, y, (width + subtitle.getMeasuredWidth()) / 2, (height + subtitle.getMeasuredHeight()) / 2);

        View thumb = getChildAt(4);
        // Child 4 is offset by Dimens.r from the media's top-left corner on both axes.
        x = Dimens.r;
        y = Dimens.r;
        thumb.layout(x, y, (x + thumb.getMeasuredWidth()), (y + thumb.getMeasuredHeight()));

        View badge = getChildAt(5);
        // Child 5 is pinned to the media's bottom-right corner, Dimens.s in from each edge.
        x = width - badge.getMeasuredWidth() - Dimens.s;
        y = height - badge.getMeasuredHeight() - Dimens.s;
        badge.layout(x, y, x + badge.getMeasuredWidth(), y + badge.getMeasuredHeight());

        x = 0;
        // The rows below start Dimens.t under the media's bottom. Child 6 is right-aligned to the
        // media edge and the footer is left-aligned, and both share this top.
        y = height + Dimens.t;
        View tail = getChildAt(6);
        View footer = getChildAt(7);
        tail.layout(width - tail.getMeasuredWidth(), y, width, y + tail.getMeasuredHeight());
        footer.layout(x, y, x + footer.getMeasuredWidth(), y + footer.getMeasuredHeight());

        // Only the footer's height moves y on, so a child 6 taller than the footer reaches into
        // the row beneath.
        y += footer.getMeasuredHeight();
        View actions = getChildAt(8);
        actions.layout(x, y, x + width, y + actions.getMeasuredHeight());
        // Actions span the media width; when they are not VISIBLE, y does not advance and the next
        // row takes their place.
        if (actions.getVisibility() == VISIBLE) {
            y += actions.getMeasuredHeight();
        }

        View extra = getChildAt(9);
        extra.layout(x, y, x + extra.getMeasuredWidth(), y + extra.getMeasuredHeight());
        View tail1 = getChildAt(10);
        // Child 10 follows child 9 on the same row when child 9 is visible; otherwise it starts at
        // the left edge.
        x = extra.getVisibility() == VISIBLE ? extra.getMeasuredWidth() : 0;
        tail1.layout(x, y, x + tail1.getMeasuredWidth(), y + tail1.getMeasuredHeight());
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // In this branch every size except those of children 1, 6 and 7 comes from the first pass,
        // so the other children keep their first size even if their content changes later.
        if (measured) {
            View media = getChildAt(0);
            media.measure(mediaWidthSpec, mediaHeightSpec);

            View title = getChildAt(2);
            View subtitle = getChildAt(3);
            View thumb = getChildAt(4);
            View badge = getChildAt(5);
            View actions = getChildAt(8);
            View extra = getChildAt(9);
            View tail = getChildAt(10);

            // Exact specs rebuilt from the cached pixel sizes pin these children to their
            // first-pass size.
            title.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
            subtitle.measure(MeasureSpec.makeMeasureSpec(subtitleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(subtitleHeight, MeasureSpec.EXACTLY));
            thumb.measure(MeasureSpec.makeMeasureSpec(thumbWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(thumbHeight, MeasureSpec.EXACTLY));
            badge.measure(MeasureSpec.makeMeasureSpec(badgeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(badgeHeight, MeasureSpec.EXACTLY));
            actions.measure(actionWidthSpec, MeasureSpec.makeMeasureSpec(actionHeight, MeasureSpec.EXACTLY));
            extra.measure(MeasureSpec.makeMeasureSpec(extraWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(extraHeight, MeasureSpec.EXACTLY));
            tail.measure(MeasureSpec.makeMeasureSpec(tailWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(tailHeight, MeasureSpec.EXACTLY));

            View dim = getChildAt(1);
            this.measureChild(dim, widthSpec, heightSpec);

            View tail1 = getChildAt(6);
            this.measureChild(tail1, widthSpec, heightSpec);

            View footer = getChildAt(7);
            // The footer's width rule depends on child 6's visibility, as in the first pass, and
            // footerHeight is refreshed from the result.
            if (tail1.getVisibility() == VISIBLE) {
                this.measureChild(footer, (mediaWidthSpec - tail1.getMeasuredWidth()), heightSpec);
            } else {
                this.measureChild(footer, widthSpec, heightSpec);
            }
            footerHeight = footer.getMeasuredHeight();

            int y = mediaHeightSpec + footerHeight;

            if (actions.getVisibility() == VISIBLE) {
                y += actionHeight;
            }

            // The last row adds the taller of children 9 and 10 when either is visible; for
            // example, cached heights of 40 and 56 add 56.
            if (extra.getVisibility() == VISIBLE || tail.getVisibility() == VISIBLE) {
                y += Math.max(extraHeight, tailHeight);
            }

            // Dimens.t + Dimens.u is added here, as in the first pass, so heights match between
            // the first and later passes.
            y += Dimens.t + Dimens.u;

            this.setMeasuredDimension(mediaWidthSpec, y);
            return;
        }

//        media has a fixed width and a 1.6 aspect ratio
        mediaWidthSpec = MeasureSpec.makeMeasureSpec(Dimens.h, MeasureSpec.EXACTLY);
        // The int cast truncates: a width of 300 gives 187.5, which is stored as 187.
        mediaHeightSpec = MeasureSpec.makeMeasureSpec((int) (Dimens.h / 1.6), MeasureSpec.EXACTLY);
        getChildAt(0).measure(mediaWidthSpec, mediaHeightSpec);

        View dim = getChildAt(1);
        this.measureChild(dim, widthSpec, heightSpec);

        View title = getChildAt(2);
        this.measureChild(title, widthSpec, heightSpec);
        // Title, subtitle, thumb and badge are measured against the parent's specs only in this
        // pass, and their sizes are kept for the cached branch.
        titleWidth = title.getMeasuredWidth();
        titleHeight = title.getMeasuredHeight();

        View subtitle = getChildAt(3);
        this.measureChild(subtitle, widthSpec, heightSpec);
        subtitleWidth = subtitle.getMeasuredWidth();
        subtitleHeight = subtitle.getMeasuredHeight();

        View thumb = getChildAt(4);
        this.measureChild(thumb, widthSpec, heightSpec);
        thumbWidth = thumb.getMeasuredWidth();
        thumbHeight = thumb.getMeasuredHeight();

        View badge = getChildAt(5);
        this.measureChild(badge, widthSpec, heightSpec);
        badgeWidth = badge.getMeasuredWidth();
        badgeHeight = badge.getMeasuredHeight();

        View tail = getChildAt(6);
        this.measureChild(tail, widthSpec, heightSpec);

        View footer = getChildAt(7);
        // The footer's width spec depends on whether child 6 is visible, which matches the row the
        // two share in onLayout.
        if (tail.getVisibility() == VISIBLE) {
            this.measureChild(footer, (mediaWidthSpec - tail.getMeasuredWidth()), heightSpec);
        } else {
            this.measureChild(footer, widthSpec, heightSpec);
        }
        footerHeight = footer.getMeasuredHeight();

        View actions = getChildAt(8);
        actionWidthSpec = MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY);
        this.measureChild(actions, actionWidthSpec, heightSpec);
        // Later passes reuse actionHeight as an exact height, and the height sum counts it only
        // while actions is VISIBLE.
        actionHeight = actions.getMeasuredHeight();

        View extra = getChildAt(9);
        this.measureChild(extra, widthSpec, heightSpec);
        extraWidth = extra.getMeasuredWidth();
        extraHeight = extra.getMeasuredHeight();

        View tail1 = getChildAt(10);
        this.measureChild(tail1, widthSpec, heightSpec);
        // These sizes come from child 10 and feed the last-row height in both branches.
        tailWidth = tail1.getMeasuredWidth();
        tailHeight = tail1.getMeasuredHeight();

        int y = mediaHeightSpec + footerHeight;

        if (actions.getVisibility() == VISIBLE) {
            y += actionHeight;
        }

        if (extra.getVisibility() == VISIBLE || tail1.getVisibility() == VISIBLE) {
            y += Math.max(extraHeight, tailHeight);
        }

        y += Dimens.t + Dimens.u;

        this.setMeasuredDimension(mediaWidthSpec, y);
        // Set only after every cached field is filled, so the cached branch never reads sizes
        // still left at 0.
        measured = true;
    }
}
