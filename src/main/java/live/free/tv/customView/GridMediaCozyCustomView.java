/*
 * Lays out a 16:9 cozy media card from eight children in a fixed order. Child 0 is measured at
 * Dimens.cozyCardWidth by nine sixteenths of that width. Child 1 is centred over it, child 2 sits
 * at the top-left inset and child 3 at the bottom-right inset. Children 4 to 7 are stacked in rows
 * beneath the card. The first onMeasure call measures every child against the parent's specs,
 * caches sizes in the public fields, and sets measured; later calls force the cached sizes on
 * children 0 to 3 and 7 and remeasure children 4, 5 and 6. onLayout places children from their
 * measured sizes.
 */
package live.free.tv.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.tasks2.Dimens;

public class GridMediaCozyCustomView extends ViewGroup {

    /**
     * Exact specs for child 0, built once on the first pass and reused afterwards.
     */
    public int widthSpec;
    public int heightSpec;
    public int child1Width;
    public int child1Height;
    public int child2Width;
    public int child2Height;
    public int child3Width;
    public int child3Height;

    /**
     * child5Height is rewritten on every pass; child6Height is written only on the first pass, and
     * later passes read child 6's measured height directly.
     */
    public int child5Height;
    public int child6Height;

    public int child7Width;
    public int child7Height;

    /**
     * Set at the end of the first onMeasure call and never cleared by onMeasure.
     */
    public boolean measured = false;

    public GridMediaCozyCustomView(Context context) {
        super(context);
    }

    public GridMediaCozyCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridMediaCozyCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {

        // Child 0's measured size defines the card area, and the overlays and rows below are
        // positioned from it.
        View view0 = getChildAt(0);
        final int parentWidth = view0.getMeasuredWidth();
        final int parentHeight = view0.getMeasuredHeight();
        view0.layout(0, 0, parentWidth, parentHeight);


        View view1 = getChildAt(1);
        final int childWidth_1 = view1.getMeasuredWidth();
        final int childHeight_1 = view1.getMeasuredHeight();
        // Centred in the card: with a card 320 by 180 and a child 40 by 40, the child spans 140 to
        // 180 across and 70 to 110 down.
        view1.layout((parentWidth - childWidth_1) / 2, (parentHeight - childHeight_1) / 2,
                (childWidth_1 + parentWidth) / 2, (childHeight_1 + parentHeight) / 2);


        View view2 = getChildAt(2);
        // Offset by topLeftInset from both the left and top edges of the card.
        view2.layout(Dimens.topLeftInset, Dimens.topLeftInset, Dimens.topLeftInset + view2.getMeasuredWidth(), Dimens.topLeftInset + view2.getMeasuredHeight());

        View view3 = getChildAt(3);
        // The right and bottom edges sit bottomRightInset inside the card, and the left and top
        // edges come from subtracting the child's size.
        view3.layout(parentWidth - view3.getMeasuredWidth() - Dimens.bottomRightInset, parentHeight - view3.getMeasuredHeight() - Dimens.bottomRightInset,
                parentWidth - Dimens.bottomRightInset, parentHeight - Dimens.bottomRightInset);

        // Rows start itemSpacing below the card, the same spacing that onMeasure adds to the
        // height.
        int bottom = parentHeight + Dimens.itemSpacing;

        View view4 = getChildAt(4);
        View view5 = getChildAt(5);
        // Children 4 and 5 share the first row, with child 4 on the right and child 5 on the left;
        // the row advances by child 5's height alone, matching onMeasure.
        view4.layout(parentWidth - view4.getMeasuredWidth(), bottom, parentWidth, bottom + view4.getMeasuredHeight());
        view5.layout(0, bottom, view5.getMeasuredWidth(), bottom + view5.getMeasuredHeight());
        bottom += view5.getMeasuredHeight();

        View view6 = getChildAt(6);
        // Child 6 spans the full card width and pushes child 7 down only when VISIBLE.
        view6.layout(0, bottom, parentWidth, bottom + view6.getMeasuredHeight());
        if (view6.getVisibility() == View.VISIBLE) {
            bottom += view6.getMeasuredHeight();
        }

        View view7 = getChildAt(7);
        // Child 7 sits alone on the last row at the left edge.
        view7.layout(0, bottom, view7.getMeasuredWidth(), bottom + view7.getMeasuredHeight());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (measured) {
            // Later passes reuse the specs and sizes cached on the first pass
            getChildAt(0).measure(widthSpec, heightSpec);
            // Cached sizes are wrapped in EXACTLY specs, so these children keep their first-pass
            // sizes.
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(child1Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child1Height, MeasureSpec.EXACTLY));
            getChildAt(2).measure(MeasureSpec.makeMeasureSpec(child2Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child2Height, MeasureSpec.EXACTLY));
            getChildAt(3).measure(MeasureSpec.makeMeasureSpec(child3Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child3Height, MeasureSpec.EXACTLY));
            getChildAt(7).measure(MeasureSpec.makeMeasureSpec(child7Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child7Height, MeasureSpec.EXACTLY));

            View view4 = getChildAt(4);
            // Child 4 is remeasured before child 5, because child 5's width depends on child 4's
            // measured width.
            measureChild(view4, widthMeasureSpec, heightMeasureSpec);

            View view5 = getChildAt(5);
            if (view4.getVisibility() == View.VISIBLE) {
                // Shrink the exact width spec by the width of child 4
                measureChild(view5,
                        widthSpec - view4.getMeasuredWidth(),
                        heightMeasureSpec);
            } else {
                // When child 4 is not VISIBLE, child 5 is measured with the parent's full specs.
                measureChild(view5,
                        widthMeasureSpec,
                        heightMeasureSpec);
            }
            child5Height = view5.getMeasuredHeight();
            int parentHeight = heightSpec + child5Height;

            View view6 = getChildAt(6);
            // Unlike the cached children, child 6 is remeasured on every pass, and its fresh
            // height is added when it is visible.
            measureChild(view6, MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY), heightMeasureSpec);
            if (view6.getVisibility() == View.VISIBLE) {
                parentHeight += view6.getMeasuredHeight();
            }

            View view7 = getChildAt(7);
            // child7Height comes from the first pass, so only child 7's visibility can change its
            // share of the height.
            if (view7.getVisibility() == View.VISIBLE) {
                parentHeight += child7Height;
            }
            // Matches the gap that onLayout leaves between the card and the first row.
            parentHeight += Dimens.itemSpacing;
            setMeasuredDimension(widthSpec, parentHeight);
        } else {
            int parentWidth = Dimens.cozyCardWidth;
            // The card is 16:9: a width of 320 gives 320*9/16=180, and a width of 100 gives 56.25,
            // which the int cast truncates to 56.
            int parentHeight = (int) (parentWidth * 9.0 / 16.0);

            widthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
            heightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);

            getChildAt(0).measure(widthSpec, heightSpec);

            View view1 = getChildAt(1);
            // Overlays are measured against the parent's specs through measureChild, so their
            // layout params apply, and their sizes are cached for later passes.
            measureChild(view1, widthMeasureSpec, heightMeasureSpec);
            child1Width = view1.getMeasuredWidth();
            child1Height = view1.getMeasuredHeight();

            View view2 = getChildAt(2);
            measureChild(view2, widthMeasureSpec, heightMeasureSpec);
            child2Width = view2.getMeasuredWidth();
            child2Height = view2.getMeasuredHeight();

            View view3 = getChildAt(3);
            measureChild(view3, widthMeasureSpec, heightMeasureSpec);
            child3Width = view3.getMeasuredWidth();
            child3Height = view3.getMeasuredHeight();

            View view4 = getChildAt(4);
            // Measured before child 5, so child 4's width is known when child 5's space on the row
            // is worked out.
            measureChild(view4, widthMeasureSpec, heightMeasureSpec);

            View view5 = getChildAt(5);
            if (view4.getVisibility() == View.VISIBLE) {
                // Shrink the exact width spec by the width of child 4
                measureChild(view5,
                        widthSpec - view4.getMeasuredWidth(),
                        heightMeasureSpec);
            } else {
                measureChild(view5,
                        widthMeasureSpec,
                        heightMeasureSpec);
            }
            child5Height = view5.getMeasuredHeight();

            // Height so far is the card plus the first row of children 4 and 5, using child 5's
            // height only.
            parentHeight = heightSpec + child5Height;

            View view6 = getChildAt(6);
            measureChild(view6,
                    MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
            // Cached here, but later passes read child 6's height straight from the view after
            // remeasuring it.
            child6Height = view6.getMeasuredHeight();
            if (view6.getVisibility() == View.VISIBLE) {
                parentHeight += child6Height;
            }

            View view7 = getChildAt(7);
            measureChild(view7, widthMeasureSpec, heightMeasureSpec);
            child7Width = view7.getMeasuredWidth();
            // Cached whether or not child 7 is visible, so a later pass can add it if child 7
            // becomes visible.
            child7Height = view7.getMeasuredHeight();

            if (view7.getVisibility() == View.VISIBLE) {
                parentHeight += child7Height;
            }

            parentHeight += Dimens.itemSpacing;
            setMeasuredDimension(widthSpec, parentHeight);
            // Set only after every cached field has been filled, so later passes never read an
            // unset size.
            measured = true;
        }
    }
}
