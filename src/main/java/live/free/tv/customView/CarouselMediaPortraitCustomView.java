/*
 * Lays out a portrait media card from ten children in a fixed order. Child 0 is measured at
 * Dimens.portraitCardWidth by 1.6 times that width, and children 1 to 4 sit over it: two centred,
 * one at the top-left inset and one at the bottom-right inset. Children 5 to 9 are stacked in rows
 * beneath the card. The first onMeasure call measures every child against the parent's specs,
 * caches their sizes and specs in the public fields, and sets measured; later calls rebuild exact
 * specs from that cache and remeasure only children 5 and 6. onLayout reads those measured sizes
 * back, so it relies on onMeasure having run first.
 */
package live.free.tv.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.tasks2.Dimens;

public class CarouselMediaPortraitCustomView extends ViewGroup {

    /**
     * Exact specs for child 0, built once on the first pass and reused on every later pass.
     */
    public int widthSpec;
    public int heightSpec;
    /**
     * Sizes of children 1 to 4, 8 and 9 recorded on the first pass; later passes force exactly
     * these sizes, so those children keep their first-pass size even if their content changes.
     */
    public int child1Width;
    public int child1Height;
    public int child2Width;
    public int child2Height;
    public int child3Width;
    public int child3Height;
    public int child4Width;
    public int child4Height;
    /**
     * Rewritten on every pass, because child 6 is remeasured each time.
     */
    public int child6Height;
    public int child7WidthSpec;
    public int child7Height;
    public int child8Width;
    public int child8Height;
    public int child9Width;
    public int child9Height;

    /**
     * Set at the end of the first onMeasure call, and onMeasure never clears it, so the cached
     * fields stay in use for the life of the view.
     */
    public boolean measured = false;

    public CarouselMediaPortraitCustomView(Context context) {
        super(context);
    }

    public CarouselMediaPortraitCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselMediaPortraitCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {


        // Child 0's measured size defines the card area, and every overlay and row position below
        // is computed from it.
        View view0 = getChildAt(0);
        final int parentWidth = view0.getMeasuredWidth();
        final int parentHeight = view0.getMeasuredHeight();
        view0.layout(0, 0, parentWidth, parentHeight);


        // Centred in the card: with a card 200 wide and a child 40 wide, left is (200-40)/2=80 and
        // right is (40+200)/2=120.
        View view1 = getChildAt(1);
        final int childWidth_1 = view1.getMeasuredWidth();
        final int childHeight_1 = view1.getMeasuredHeight();
        view1.layout((parentWidth - childWidth_1) / 2, (parentHeight - childHeight_1) / 2,
                (childWidth_1 + parentWidth) / 2, (childHeight_1 + parentHeight) / 2);

        View view2 = getChildAt(2);
        final int childWidth_2 = view2.getMeasuredWidth();
        final int childHeight_2 = view2.getMeasuredHeight();
        view2.layout((parentWidth - childWidth_2) / 2, (parentHeight - childHeight_2) / 2,
                (childWidth_2 + parentWidth) / 2, (childHeight_2 + parentHeight) / 2);

        View view3 = getChildAt(3);
        // Offset by topLeftInset from both the left and top edges of the card.
        view3.layout(Dimens.topLeftInset, Dimens.topLeftInset,
                Dimens.topLeftInset + view3.getMeasuredWidth(), Dimens.topLeftInset + view3.getMeasuredHeight());


        View view4 = getChildAt(4);
        // The right and bottom edges sit bottomRightInset inside the card, and the left and top
        // edges are found by subtracting the child's measured size.
        view4.layout(parentWidth - view4.getMeasuredWidth() - Dimens.bottomRightInset, parentHeight - view4.getMeasuredHeight() - Dimens.bottomRightInset,
                parentWidth - Dimens.bottomRightInset, parentHeight - Dimens.bottomRightInset);


        // Rows start itemSpacing below the card; onMeasure adds the same itemSpacing, so the
        // measured height covers this gap.
        int bottom = parentHeight + Dimens.itemSpacing;

        View view5 = getChildAt(5);
        View view6 = getChildAt(6);
        // Children 5 and 6 share the first row, with child 5 against the right edge and child 6
        // against the left edge.
        view5.layout(parentWidth - view5.getMeasuredWidth(), bottom, parentWidth, bottom + view5.getMeasuredHeight());
        view6.layout(0, bottom, view6.getMeasuredWidth(), bottom + view6.getMeasuredHeight());
        // The row advances by child 6's height alone, which matches onMeasure adding child6Height
        // for this row.
        bottom += view6.getMeasuredHeight();

        View view7 = getChildAt(7);
        // Child 7 spans the full card width and is always laid out, but it pushes later rows down
        // only when VISIBLE, just as onMeasure counts child7Height only then.
        view7.layout(0, bottom, parentWidth, bottom + view7.getMeasuredHeight());
        if (view7.getVisibility() == View.VISIBLE) {
            bottom += view7.getMeasuredHeight();
        }

        View view8 = getChildAt(8);
        // Children 8 and 9 share the last row.
        view8.layout(0, bottom, view8.getMeasuredWidth(), bottom + view8.getMeasuredHeight());

        View view9 = getChildAt(9);
        int left = 0;
        // Child 9 starts right after child 8 when child 8 is visible, and at x=0 otherwise; for
        // example, a visible child 8 that is 60 wide puts child 9's left edge at 60.
        if (view8.getVisibility() == View.VISIBLE) {
            left = view8.getMeasuredWidth();
        }
        view9.layout(left, bottom, left + view9.getMeasuredWidth(), bottom + view9.getMeasuredHeight());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (measured) {
            // Later passes reuse the specs and sizes cached on the first pass
            getChildAt(0).measure(widthSpec, heightSpec);
            // Cached sizes are wrapped in EXACTLY specs, so children 1 to 4 come out at their
            // first-pass sizes.
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(child1Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child1Height, MeasureSpec.EXACTLY));
            getChildAt(2).measure(MeasureSpec.makeMeasureSpec(child2Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child2Height, MeasureSpec.EXACTLY));
            getChildAt(3).measure(MeasureSpec.makeMeasureSpec(child3Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child3Height, MeasureSpec.EXACTLY));
            getChildAt(4).measure(MeasureSpec.makeMeasureSpec(child4Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child4Height, MeasureSpec.EXACTLY));
            getChildAt(7).measure(child7WidthSpec, MeasureSpec.makeMeasureSpec(child7Height, MeasureSpec.EXACTLY));
            getChildAt(8).measure(MeasureSpec.makeMeasureSpec(child8Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child8Height, MeasureSpec.EXACTLY));
            getChildAt(9).measure(MeasureSpec.makeMeasureSpec(child9Width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child9Height, MeasureSpec.EXACTLY));

            // Child 5 is remeasured on every pass against the incoming specs, since its width
            // decides how much room child 6 gets.
            View view5 = getChildAt(5);
            measureChild(view5, widthMeasureSpec, heightMeasureSpec);

            View view6 = getChildAt(6);
            if (view5.getVisibility() == View.VISIBLE) {
                // Shrink the exact width spec by the width of child 5
                measureChild(view6,
                        widthSpec - view5.getMeasuredWidth(),
                        heightMeasureSpec);
            } else {
                // When child 5 is not VISIBLE, child 6 is measured with the parent's full specs.
                measureChild(view6,
                        widthMeasureSpec,
                        heightMeasureSpec);
            }
            child6Height = view6.getMeasuredHeight();
            // Total height is built up as the card height, plus child 6's row, plus child 7 when
            // visible, plus the taller of children 8 and 9 when either is visible, plus
            // itemSpacing.
            int parentHeight = heightSpec + child6Height;


            View view7 = getChildAt(7);
            if (view7.getVisibility() == View.VISIBLE) {
                parentHeight += child7Height;
            }

            View view8 = getChildAt(8);
            View view9 = getChildAt(9);
            // The last row counts once, using the taller of the two children; for example, heights
            // 30 and 24 add 30, and if neither child is visible nothing is added.
            if (view8.getVisibility() == View.VISIBLE || view9.getVisibility() == View.VISIBLE) {
                parentHeight += Math.max(child8Height, child9Height);
            }

            parentHeight += Dimens.itemSpacing;
            setMeasuredDimension(widthSpec, parentHeight);
        } else {
            // The card is 1.6 times as tall as it is wide: a width of 200 gives 320, and a width
            // of 201 gives 321.6, which the int cast truncates to 321.
            int parentWidth = Dimens.portraitCardWidth;
            int parentHeight = (int) (1.6 * parentWidth);

            // Exact specs make child 0 fill the card whatever the parent's constraints are.
            widthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
            heightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);

            getChildAt(0).measure(widthSpec, heightSpec);

            View view1 = getChildAt(1);
            // Overlays are measured through measureChild against the parent's own specs so that
            // their layout params apply; the results are cached for later passes.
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

            View view5 = getChildAt(5);
            measureChild(view5, widthMeasureSpec, heightMeasureSpec);

            View view6 = getChildAt(6);
            if (view5.getVisibility() == View.VISIBLE) {
                // Shrink the exact width spec by the width of child 5
                measureChild(view6,
                        widthSpec - view5.getMeasuredWidth(),
                        heightMeasureSpec);
            } else {
                measureChild(view6,
                        widthMeasureSpec,
                        heightMeasureSpec);
            }
            child6Height = view6.getMeasuredHeight();
            parentHeight = heightSpec + child6Height;

            View view7 = getChildAt(7);
            child7WidthSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
            measureChild(view7, child7WidthSpec, heightMeasureSpec);
            // Cached whether or not child 7 is visible, so a later pass can add it if child 7
            // becomes visible.
            child7Height = view7.getMeasuredHeight();
            if (view7.getVisibility() == View.VISIBLE) {
                parentHeight += child7Height;
            }

            View view8 = getChildAt(8);
            measureChild(view8, widthMeasureSpec, heightMeasureSpec);
            child8Width = view8.getMeasuredWidth();
            child8Height = view8.getMeasuredHeight();

            View view9 = getChildAt(9);
            measureChild(view9, widthMeasureSpec, heightMeasureSpec);
            child9Width = view9.getMeasuredWidth();
            child9Height = view9.getMeasuredHeight();

            // Uses the same visibility rule as the cached path, so the first pass and later passes
            // agree on the total height.
            if (view8.getVisibility() == View.VISIBLE || view9.getVisibility() == View.VISIBLE) {
                parentHeight += Math.max(child8Height, child9Height);
            }

            parentHeight += Dimens.itemSpacing;
            setMeasuredDimension(widthSpec, parentHeight);
            // Set only after every child has been measured and its fields filled, so a later pass
            // never reads an unset cache field.
            measured = true;
        }
    }
}
