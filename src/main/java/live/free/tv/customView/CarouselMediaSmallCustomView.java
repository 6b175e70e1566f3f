/*
 * Lays out a square small media card from nine children in a fixed order. Child 0 is measured at
 * Dimens.smallCardWidth in both directions, and children 1 to 4 sit over it: two centred, one at
 * the top-left inset and one at the bottom-right inset. Children 5 to 8 are stacked beneath the
 * card. The first onMeasure call measures every child against the parent's specs, caches their
 * sizes and specs in the public fields, and sets measured; later calls rebuild exact specs from
 * that cache and remeasure only child 5. onLayout places children from their measured sizes.
 */
package live.free.tv.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.tasks2.Dimens;

public final class CarouselMediaSmallCustomView extends ViewGroup {


    /**
     * Exact specs for child 0; both are built from the same card width, which makes the card
     * square.
     */
    public int widthSpec;
    public int heightSpec;
    public int child1Width;
    public int child1Height;
    public int child2Width;
    public int child2Height;
    public int child3Width;
    public int child3Height;
    public int child4Width;
    public int child4Height;
    /**
     * Rewritten on every pass, because child 5 is remeasured each time.
     */
    public int child5Height;
    /**
     * Spec for child 6's width, stored on the first pass and reused unchanged on later passes.
     */
    public int child6WidthSpec;
    public int child6Height;
    public int child7Width;
    public int child7Height;
    public int child8Width;
    public int child8Height;

    /**
     * Defaults to false; onMeasure sets it on the first call and never clears it.
     */
    public boolean measured;

    public CarouselMediaSmallCustomView(Context context) {
        super(context);
    }

    public CarouselMediaSmallCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselMediaSmallCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child 0's measured size defines the card area, and the overlays and rows below are
        // placed from it.
        View view0 = getChildAt(0);
        final int parentWidth = view0.getMeasuredWidth();
        final int parentHeight = view0.getMeasuredHeight();
        view0.layout(0, 0, parentWidth, parentHeight);

        View view1 = getChildAt(1);
        final int childWidth_1 = view1.getMeasuredWidth();
        final int childHeight_1 = view1.getMeasuredHeight();
        // Centred in the card: with a card 160 wide and a child 48 wide, left is (160-48)/2=56 and
        // right is (48+160)/2=104.
        view1.layout((parentWidth - childWidth_1) / 2, (parentHeight - childHeight_1) / 2,
                (childWidth_1 + parentWidth) / 2, (childHeight_1 + parentHeight) / 2);

        View view2 = getChildAt(2);
        final int childWidth_2 = view2.getMeasuredWidth();
        final int childHeight_2 = view2.getMeasuredHeight();
        view2.layout((parentWidth - childWidth_2) / 2, (parentHeight - childHeight_2) / 2,
                (childWidth_2 + parentWidth) / 2, (childHeight_2 + parentHeight) / 2);

        View view3 = getChildAt(3);
        view3.layout(Dimens.topLeftInset, Dimens.topLeftInset, Dimens.topLeftInset + view3.getMeasuredWidth(), Dimens.topLeftInset + view3.getMeasuredHeight());

        View view4 = getChildAt(4);
        // The right and bottom edges sit bottomRightInset inside the card, and the left and top
        // edges come from subtracting the child's measured size.
        view4.layout(parentWidth - view4.getMeasuredWidth() - Dimens.bottomRightInset, parentHeight - view4.getMeasuredHeight() - Dimens.bottomRightInset,
                parentWidth - Dimens.bottomRightInset, parentHeight - Dimens.bottomRightInset);

        // Rows begin itemSpacing below the card, the same spacing that onMeasure adds to the
        // height.
        int bottom = parentHeight + Dimens.itemSpacing;

        int left = 0;
        View view5 = getChildAt(5);
        // Child 5 takes a row of its own at the left edge and always advances bottom, matching
        // onMeasure, which always adds child5Height.
        view5.layout(left, bottom, view5.getMeasuredWidth(), bottom + view5.getMeasuredHeight());
        bottom += view5.getMeasuredHeight();

        View view6 = getChildAt(6);
        view6.layout(left, bottom, view6.getMeasuredWidth(), bottom + view6.getMeasuredHeight());
        // Child 6 pushes the last row down only when VISIBLE, just as onMeasure counts
        // child6Height only then.
        if (view6.getVisibility() == View.VISIBLE) {
            bottom += view6.getMeasuredHeight();
        }

        View view7 = getChildAt(7);
        view7.layout(left, bottom, view7.getMeasuredWidth(), bottom + view7.getMeasuredHeight());

        left = 0;
        View view8 = getChildAt(8);
        // Child 8 follows child 7 on the last row; for example, a visible child 7 that is 50 wide
        // puts child 8's left edge at 50, while a hidden child 7 leaves child 8 at x=0.
        if (view7.getVisibility() == View.VISIBLE) {
            left = view7.getMeasuredWidth();
        }
        view8.layout(left, bottom, left + view8.getMeasuredWidth(), bottom + view8.getMeasuredHeight());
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
            getChildAt(4).measure(MeasureSpec.makeMeasureSpec(child4Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child4Height, MeasureSpec.EXACTLY));
            getChildAt(6).measure(child6WidthSpec, MeasureSpec.makeMeasureSpec(child6Height, MeasureSpec.EXACTLY));
            getChildAt(7).measure(MeasureSpec.makeMeasureSpec(child7Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child7Height, MeasureSpec.EXACTLY));
            getChildAt(8).measure(MeasureSpec.makeMeasureSpec(child8Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child8Height, MeasureSpec.EXACTLY));

            View view5 = getChildAt(5);
            // Child 5 is the only child remeasured against the incoming specs on later passes, so
            // its height can change between passes.
            measureChild(view5, widthMeasureSpec, heightMeasureSpec);
            child5Height = view5.getMeasuredHeight();
            int parentHeight = heightSpec + child5Height;

            View view6 = getChildAt(6);
            if (view6.getVisibility() == View.VISIBLE) {
                parentHeight += child6Height;
            }

            View view7 = getChildAt(7);
            View view8 = getChildAt(8);
            // The last row adds the taller of children 7 and 8 once, and only if at least one of
            // them is visible.
            if (view7.getVisibility() == View.VISIBLE || view8.getVisibility() == View.VISIBLE) {
                parentHeight += Math.max(child7Height, child8Height);
            }
            // itemSpacing matches the gap onLayout leaves below the card, and extraBottomPadding
            // leaves empty space under the last row.
            parentHeight += Dimens.itemSpacing + Dimens.extraBottomPadding;
            setMeasuredDimension(widthSpec, parentHeight);
        } else {

            int parentWidth = Dimens.smallCardWidth;

            // Both specs use the card width, so child 0 is a square of smallCardWidth.
            widthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
            heightSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);

            getChildAt(0).measure(widthSpec, heightSpec);

            View view1 = getChildAt(1);
            // Overlays are measured against the parent's specs through measureChild, which applies
            // their layout params, and their sizes are cached.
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
            measureChild(view4, widthMeasureSpec, heightMeasureSpec);
            child4Width = view4.getMeasuredWidth();
            child4Height = view4.getMeasuredHeight();
            // The flag is set here, before children 5 to 8 are measured; their fields are still
            // filled later in this same call.
            measured = true;

            View view5 = getChildAt(5);
            measureChild(view5, widthMeasureSpec, heightMeasureSpec);
            child5Height = view5.getMeasuredHeight();
            int parentHeight = heightSpec + child5Height;

            View view6 = getChildAt(6);
            child6WidthSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
            measureChild(view6, child6WidthSpec, heightMeasureSpec);
            // Cached whether or not child 6 is visible, so a later pass can add it once child 6
            // becomes visible.
            child6Height = view6.getMeasuredHeight();
            if (view6.getVisibility() == View.VISIBLE) {
                parentHeight += child6Height;
            }

            View view7 = getChildAt(7);
            measureChild(view7, widthMeasureSpec, heightMeasureSpec);
            child7Width = view7.getMeasuredWidth();
            child7Height = view7.getMeasuredHeight();

            View view8 = getChildAt(8);
            measureChild(view8, widthMeasureSpec, heightMeasureSpec);
            child8Width = view8.getMeasuredWidth();
            child8Height = view8.getMeasuredHeight();

            // Uses the same rule as the cached path, so both paths give the same height for the
            // same visibility.
            if (view7.getVisibility() == View.VISIBLE || view8.getVisibility() == View.VISIBLE) {
                parentHeight += Math.max(child7Height, child8Height);
            }
            parentHeight += Dimens.itemSpacing + Dimens.extraBottomPadding;
            setMeasuredDimension(widthSpec, parentHeight);
        }
    }
}
