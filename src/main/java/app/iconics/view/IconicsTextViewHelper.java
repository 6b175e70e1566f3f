/*
 * Reads IconicsTextView attributes from a layout's attribute set and turns them into icons for the
 * four sides of a text view, stored in a CompoundDrawables. Fifteen iiv_all_ attributes build a
 * shared icon first. The start, top, end and bottom groups then each map the same fifteen
 * properties to their own attribute indices and build with that shared icon as the first argument.
 * All five IconAttributes use one TypedArray, which is recycled only after the last build.
 * CompoundDrawables.applyTo later puts the results on the view and keeps the view's existing
 * drawable on any side left null.
 */
package app.iconics.view;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.mikepenz.iconics.view.R$styleable;

import icons.IconDrawable;
import app.ui.icon.IconAttributes;
import app.ui.icon.RestrictedMarker;

@RestrictTo(LIBRARY_GROUP)
public final class IconicsTextViewHelper extends RestrictedMarker {
    /**
     * The caller supplies the CompoundDrawables to fill. All four of its side fields are
     * overwritten with the build results, whatever the layout sets, so earlier values in it are
     * lost.
     */
    public static void applyAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @NonNull CompoundDrawables drawables) {

        // No default style attribute or style resource is given, so values come only from attrs
        // and the context's theme. obtainStyledAttributes accepts a null attrs.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R$styleable.IconicsTextView, 0, 0);
        // Each IconAttributes holds the shared TypedArray and reads the indices assigned to it, so
        // one array serves all five groups.
        IconAttributes allAttributes = new IconAttributes(context, styledAttributes);
        allAttributes.iconNameIndex = R$styleable.IconicsTextView_iiv_all_icon;
        allAttributes.iconTintIndex = R$styleable.IconicsTextView_iiv_all_color;
        allAttributes.iconSizeIndex = R$styleable.IconicsTextView_iiv_all_size;
        allAttributes.iconPaddingIndex = R$styleable.IconicsTextView_iiv_all_padding;
        allAttributes.strokeColorIndex = R$styleable.IconicsTextView_iiv_all_contour_color;
        allAttributes.strokeWidthIndex = R$styleable.IconicsTextView_iiv_all_contour_width;
        allAttributes.fillColorIndex = R$styleable.IconicsTextView_iiv_all_background_color;
        allAttributes.cornerRadiusIndex = R$styleable.IconicsTextView_iiv_all_corner_radius;
        allAttributes.strokeColorAltIndex = R$styleable.IconicsTextView_iiv_all_background_contour_color;
        allAttributes.strokeWidthAltIndex = R$styleable.IconicsTextView_iiv_all_background_contour_width;
        allAttributes.shadowRadiusIndex = R$styleable.IconicsTextView_iiv_all_shadow_radius;
        allAttributes.shadowDxIndex = R$styleable.IconicsTextView_iiv_all_shadow_dx;
        allAttributes.shadowDyIndex = R$styleable.IconicsTextView_iiv_all_shadow_dy;
        allAttributes.shadowColorIndex = R$styleable.IconicsTextView_iiv_all_shadow_color;
        allAttributes.animationsIndex = R$styleable.IconicsTextView_iiv_all_animations;
        // The shared icon is built with null as the first argument, where the side groups below
        // pass this icon instead.
        IconDrawable allIcon = allAttributes.build(null, false);
        IconAttributes startAttributes = new IconAttributes(context, styledAttributes);
        startAttributes.iconNameIndex = R$styleable.IconicsTextView_iiv_start_icon;
        startAttributes.iconTintIndex = R$styleable.IconicsTextView_iiv_start_color;
        startAttributes.iconSizeIndex = R$styleable.IconicsTextView_iiv_start_size;
        startAttributes.iconPaddingIndex = R$styleable.IconicsTextView_iiv_start_padding;
        startAttributes.strokeColorIndex = R$styleable.IconicsTextView_iiv_start_contour_color;
        startAttributes.strokeWidthIndex = R$styleable.IconicsTextView_iiv_start_contour_width;
        startAttributes.fillColorIndex = R$styleable.IconicsTextView_iiv_start_background_color;
        startAttributes.cornerRadiusIndex = R$styleable.IconicsTextView_iiv_start_corner_radius;
        startAttributes.strokeColorAltIndex = R$styleable.IconicsTextView_iiv_start_background_contour_color;
        startAttributes.strokeWidthAltIndex = R$styleable.IconicsTextView_iiv_start_background_contour_width;
        startAttributes.shadowRadiusIndex = R$styleable.IconicsTextView_iiv_start_shadow_radius;
        startAttributes.shadowDxIndex = R$styleable.IconicsTextView_iiv_start_shadow_dx;
        startAttributes.shadowDyIndex = R$styleable.IconicsTextView_iiv_start_shadow_dy;
        startAttributes.shadowColorIndex = R$styleable.IconicsTextView_iiv_start_shadow_color;
        startAttributes.animationsIndex = R$styleable.IconicsTextView_iiv_start_animations;
        // The side blocks repeat the same fifteen properties with start, top, end or bottom
        // indices, so a new property has to be added to all five blocks to be read for every side.
        drawables.start = startAttributes.build(allIcon, false);
        IconAttributes topAttributes = new IconAttributes(context, styledAttributes);
        topAttributes.iconNameIndex = R$styleable.IconicsTextView_iiv_top_icon;
        topAttributes.iconTintIndex = R$styleable.IconicsTextView_iiv_top_color;
        topAttributes.iconSizeIndex = R$styleable.IconicsTextView_iiv_top_size;
        topAttributes.iconPaddingIndex = R$styleable.IconicsTextView_iiv_top_padding;
        topAttributes.strokeColorIndex = R$styleable.IconicsTextView_iiv_top_contour_color;
        topAttributes.strokeWidthIndex = R$styleable.IconicsTextView_iiv_top_contour_width;
        topAttributes.fillColorIndex = R$styleable.IconicsTextView_iiv_top_background_color;
        topAttributes.cornerRadiusIndex = R$styleable.IconicsTextView_iiv_top_corner_radius;
        topAttributes.strokeColorAltIndex = R$styleable.IconicsTextView_iiv_top_background_contour_color;
        topAttributes.strokeWidthAltIndex = R$styleable.IconicsTextView_iiv_top_background_contour_width;
        topAttributes.shadowRadiusIndex = R$styleable.IconicsTextView_iiv_top_shadow_radius;
        topAttributes.shadowDxIndex = R$styleable.IconicsTextView_iiv_top_shadow_dx;
        topAttributes.shadowDyIndex = R$styleable.IconicsTextView_iiv_top_shadow_dy;
        topAttributes.shadowColorIndex = R$styleable.IconicsTextView_iiv_top_shadow_color;
        topAttributes.animationsIndex = R$styleable.IconicsTextView_iiv_top_animations;
        drawables.top = topAttributes.build(allIcon, false);
        IconAttributes endAttributes = new IconAttributes(context, styledAttributes);
        endAttributes.iconNameIndex = R$styleable.IconicsTextView_iiv_end_icon;
        endAttributes.iconTintIndex = R$styleable.IconicsTextView_iiv_end_color;
        endAttributes.iconSizeIndex = R$styleable.IconicsTextView_iiv_end_size;
        endAttributes.iconPaddingIndex = R$styleable.IconicsTextView_iiv_end_padding;
        endAttributes.strokeColorIndex = R$styleable.IconicsTextView_iiv_end_contour_color;
        endAttributes.strokeWidthIndex = R$styleable.IconicsTextView_iiv_end_contour_width;
        endAttributes.fillColorIndex = R$styleable.IconicsTextView_iiv_end_background_color;
        endAttributes.cornerRadiusIndex = R$styleable.IconicsTextView_iiv_end_corner_radius;
        endAttributes.strokeColorAltIndex = R$styleable.IconicsTextView_iiv_end_background_contour_color;
        endAttributes.strokeWidthAltIndex = R$styleable.IconicsTextView_iiv_end_background_contour_width;
        endAttributes.shadowRadiusIndex = R$styleable.IconicsTextView_iiv_end_shadow_radius;
        endAttributes.shadowDxIndex = R$styleable.IconicsTextView_iiv_end_shadow_dx;
        endAttributes.shadowDyIndex = R$styleable.IconicsTextView_iiv_end_shadow_dy;
        endAttributes.shadowColorIndex = R$styleable.IconicsTextView_iiv_end_shadow_color;
        endAttributes.animationsIndex = R$styleable.IconicsTextView_iiv_end_animations;
        drawables.end = endAttributes.build(allIcon, false);
        IconAttributes bottomAttributes = new IconAttributes(context, styledAttributes);
        bottomAttributes.iconNameIndex = R$styleable.IconicsTextView_iiv_bottom_icon;
        bottomAttributes.iconTintIndex = R$styleable.IconicsTextView_iiv_bottom_color;
        bottomAttributes.iconSizeIndex = R$styleable.IconicsTextView_iiv_bottom_size;
        bottomAttributes.iconPaddingIndex = R$styleable.IconicsTextView_iiv_bottom_padding;
        bottomAttributes.strokeColorIndex = R$styleable.IconicsTextView_iiv_bottom_contour_color;
        bottomAttributes.strokeWidthIndex = R$styleable.IconicsTextView_iiv_bottom_contour_width;
        bottomAttributes.fillColorIndex = R$styleable.IconicsTextView_iiv_bottom_background_color;
        bottomAttributes.cornerRadiusIndex = R$styleable.IconicsTextView_iiv_bottom_corner_radius;
        bottomAttributes.strokeColorAltIndex = R$styleable.IconicsTextView_iiv_bottom_background_contour_color;
        bottomAttributes.strokeWidthAltIndex = R$styleable.IconicsTextView_iiv_bottom_background_contour_width;
        bottomAttributes.shadowRadiusIndex = R$styleable.IconicsTextView_iiv_bottom_shadow_radius;
        bottomAttributes.shadowDxIndex = R$styleable.IconicsTextView_iiv_bottom_shadow_dx;
        bottomAttributes.shadowDyIndex = R$styleable.IconicsTextView_iiv_bottom_shadow_dy;
        bottomAttributes.shadowColorIndex = R$styleable.IconicsTextView_iiv_bottom_shadow_color;
        bottomAttributes.animationsIndex = R$styleable.IconicsTextView_iiv_bottom_animations;
        // This is the last read of styledAttributes. Any build added later has to come before the
        // recycle below.
        drawables.bottom = bottomAttributes.build(allIcon, false);
        // Returns the TypedArray for reuse. It must not be read after this call, which is why it
        // comes after all five builds.
        styledAttributes.recycle();
    }

}
