/*
 * Reads icon styling from a TypedArray and applies it to an IconDrawable. The caller fills the
 * index fields with styleable positions, then build copies any input drawable and, for each
 * attribute that is present, creates the drawable on demand and sets the matching property. Absent
 * dimensions are detected by a -1 default, absent colors by a null color list. When animation
 * processor names are given, the result is replaced by an AnimatedIconDrawable carrying the state
 * so far, with the resolved processors attached and started if due.
 */
package app.ui.icon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleableRes;

import java.util.ArrayList;

import animation.AnimatedIconDrawable;
import animation.AnimationProcessor;
import drawable.IconBrush;
import icons.IconDrawable;
import drawable.IconRegistry;

/**
 * {@link IconDrawable} construction from XML attributes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class IconAttributes {

    /**
     * Used to create a drawable when none exists yet and to initialize the icon registry.
     */
    @NonNull
    public final Context context;
    @NonNull
    public final TypedArray typedArray;

    /**
     * The index fields start at 0 and are read only by build, so each must be set before it runs.
     */
    @StyleableRes
    public int iconNameIndex;
    @StyleableRes
    public int iconSizeIndex;
    @StyleableRes
    public int iconTintIndex;
    @StyleableRes
    public int iconPaddingIndex;
    @StyleableRes
    public int strokeColorIndex;
    @StyleableRes
    public int strokeWidthIndex;
    @StyleableRes
    public int fillColorIndex;
    @StyleableRes
    public int cornerRadiusIndex;
    @StyleableRes
    public int strokeColorAltIndex;
    @StyleableRes
    public int strokeWidthAltIndex;
    @StyleableRes
    public int shadowRadiusIndex;
    @StyleableRes
    public int shadowDxIndex;
    @StyleableRes
    public int shadowDyIndex;
    @StyleableRes
    public int shadowColorIndex;
    @StyleableRes
    public int childClassesIndex;

    /**
     * Constructs the IconAttributes object with a context and typed array
     *
     * @param context    the {@link Context}
     * @param attributes the {@link TypedArray} with attributes
     */
    public IconAttributes(@NonNull Context context, @NonNull TypedArray attributes) {
        this.context = context;
        this.typedArray = attributes;
    }

    /**
     * Applies the styling attributes of the typed array onto a drawable.
     *
     * @param iconicsDrawableInput an existing {@link IconDrawable} whose copy receives the styling
     * @param newInstanceOutput    {@code true} to always return a drawable, creating one if nothing was applied
     * @return an {@link IconDrawable} result, or {@code null} if there was no input, nothing was applied
     *         and no new instance was requested
     */
    public final IconDrawable build(@Nullable IconDrawable iconicsDrawableInput, boolean newInstanceOutput) {
        IconDrawable iconicsDrawable = iconicsDrawableInput;

        // The input is copied onto a new drawable so its own settings are never changed by the
        // attributes below.
        if (iconicsDrawableInput != null) {
            iconicsDrawable = new IconDrawable(iconicsDrawableInput.context);
            iconicsDrawableInput.copyTo(iconicsDrawable);
        }

        final String iconValue = typedArray.getString(iconNameIndex);
        if (!TextUtils.isEmpty(iconValue)) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
            try {
                Context drawableContext = iconicsDrawable.context;
                // the first three characters select the icon font
                String fontKey = iconValue.substring(0, 3);
                IconRegistry.init(drawableContext);
                iconicsDrawable.setIcon(IconRegistry.fonts.get(fontKey).getIcon(iconValue.replace("-", "_")));
            } catch (Exception e) {
                boolean debug = IconRegistry.debug;
            }
        }

        ColorStateList tintColor = typedArray.getColorStateList(iconTintIndex);
        if (tintColor != null) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
            iconicsDrawable.setIconColor(tintColor);
        }

        // A size of 48 px sets both dimensions to 48 and the bounds to 0,0,48,48.
        int size = typedArray.getDimensionPixelSize(iconSizeIndex, -1);
        if (size != -1) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
            iconicsDrawable.sizeY = size;
            iconicsDrawable.sizeX = size;
            iconicsDrawable.setBounds(0, 0, size, size);
            iconicsDrawable.invalidateSelf();
        }

        int padding = typedArray.getDimensionPixelSize(iconPaddingIndex, -1);
        // Padding uses the same -1 absent marker, so only a declared padding is passed to
        // setPadding.
        if (padding != -1) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
            iconicsDrawable.setPadding(padding);
        }

        ColorStateList strokeColor = typedArray.getColorStateList(strokeColorIndex);
        if (strokeColor != null) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
            IconBrush contourBrush = iconicsDrawable.contourBrush;
            contourBrush.colorList = strokeColor;
            // A redraw is requested only when applyState returns true for the drawable's current
            // state.
            if (contourBrush.applyState(iconicsDrawable.getState())) {
                iconicsDrawable.invalidateSelf();
            }
        }

        int strokeWidth = typedArray.getDimensionPixelSize(strokeWidthIndex, -1);
        if (strokeWidth != -1) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
            iconicsDrawable.contourWidth = strokeWidth;
            iconicsDrawable.contourBrush.paint.setStrokeWidth(strokeWidth);
            // extraPadding grows only when the contour is first enabled; for example width 2 on
            // extraPadding 4 gives 6, and a drawable whose contour is already enabled keeps its
            // padding.
            if (!iconicsDrawable.contourEnabled) {
                iconicsDrawable.contourEnabled = true;
                iconicsDrawable.extraPadding = iconicsDrawable.contourWidth + iconicsDrawable.extraPadding;
                iconicsDrawable.invalidateSelf();
            }
            iconicsDrawable.invalidateSelf();
        }

        ColorStateList fillColor = typedArray.getColorStateList(fillColorIndex);
        if (fillColor != null) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
            iconicsDrawable.setFillColor(fillColor);
        }

        int cornerRadius = typedArray.getDimensionPixelSize(cornerRadiusIndex, -1);
        if (cornerRadius != -1) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
            // The single radius sets both corner axes.
            iconicsDrawable.cornerRy = cornerRadius;
            iconicsDrawable.cornerRx = cornerRadius;
            iconicsDrawable.invalidateSelf();
        }

        // The alternate stroke color goes to the background contour brush, with the same redraw
        // rule as the main stroke.
        ColorStateList colorAlt = typedArray.getColorStateList(strokeColorAltIndex);
        if (colorAlt != null) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
            IconBrush backgroundContourBrush = iconicsDrawable.backgroundContourBrush;
            backgroundContourBrush.colorList = colorAlt;
            if (backgroundContourBrush.applyState(iconicsDrawable.getState())) {
                iconicsDrawable.invalidateSelf();
            }
        }

        int strokeWidthAlt = typedArray.getDimensionPixelSize(strokeWidthAltIndex, -1);
        if (strokeWidthAlt != -1) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
            iconicsDrawable.backgroundContourWidth = strokeWidthAlt;
            iconicsDrawable.backgroundContourBrush.paint.setStrokeWidth(strokeWidthAlt);
            // Unlike the main contour, the background contour adds twice its width: width 3 on
            // extraPadding 0 gives 6.
            if (!iconicsDrawable.backgroundContourEnabled) {
                iconicsDrawable.backgroundContourEnabled = true;
                iconicsDrawable.extraPadding = iconicsDrawable.backgroundContourWidth * 2 + iconicsDrawable.extraPadding;
                iconicsDrawable.invalidateSelf();
            }
            iconicsDrawable.invalidateSelf();
        }

        int shadowRadius = typedArray.getDimensionPixelSize(shadowRadiusIndex, -1);
        int shadowDx = typedArray.getDimensionPixelSize(shadowDxIndex, -1);
        int shadowDy = typedArray.getDimensionPixelSize(shadowDyIndex, -1);
        int shadowColor = typedArray.getColor(shadowColorIndex, Integer.MIN_VALUE);
        // The shadow is applied only when all four values are present; one missing value skips it
        // entirely, and Integer.MIN_VALUE serves as the absent-color marker.
        if (shadowRadius != -1 && shadowDx != -1 && shadowDy != -1 && shadowColor != Integer.MIN_VALUE) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
            float radius = shadowRadius;
            float dx = shadowDx;
            float dy = shadowDy;
            // The values are stored on the drawable and also set as the icon paint's shadow layer.
            iconicsDrawable.shadowRadius = radius;
            iconicsDrawable.shadowDx = dx;
            iconicsDrawable.shadowDy = dy;
            iconicsDrawable.shadowColor = shadowColor;
            iconicsDrawable.iconBrush.paint.setShadowLayer(radius, dx, dy, shadowColor);
            iconicsDrawable.invalidateSelf();
        }

        final String childClassNamesValue = typedArray.getString(childClassesIndex);
        if (!TextUtils.isEmpty(childClassNamesValue)) {
            ArrayList<AnimationProcessor> iconModules = new ArrayList<>();

            // Names are separated by pipes, so two names give two registry lookups; a name with no
            // registered class, or whose class cannot be instantiated, is skipped.
            String[] childClassNames = childClassNamesValue.split("\\|");
            for (String className : childClassNames) {
                IconRegistry.init(context);
                Class processorClass = IconRegistry.processors.get(className);
                AnimationProcessor childClassInstance;
                if (processorClass != null) {
                    try {
                        childClassInstance = (AnimationProcessor) processorClass.newInstance();
                    } catch (IllegalAccessException | InstantiationException e) {
                        childClassInstance = null;
                    }
                } else {
                    childClassInstance = null;
                }
                if (childClassInstance != null) {
                    iconModules.add(childClassInstance);
                }
            }

            // A non-empty name list always produces an AnimatedIconDrawable, even when no
            // processor resolved, and the state built so far is copied onto it.
            IconDrawable animatedDrawable = getOrCreateDrawable(iconicsDrawable, context);
            AnimatedIconDrawable animatedIconDrawable = new AnimatedIconDrawable(animatedDrawable.context);
            iconicsDrawable = animatedIconDrawable;
            animatedDrawable.copyTo(iconicsDrawable);

            // attach the processors and start the ones that are due
            AnimationProcessor[] processorArray = iconModules.toArray(new AnimationProcessor[0]);
            if (processorArray != null && processorArray.length != 0) {
                for (AnimationProcessor iconModule : processorArray) {
                    if (iconModule != null) {
                        // Each processor is bound to the new drawable before the start check, so
                        // processors that are due start immediately with their interpolator,
                        // duration and repeat settings.
                        iconModule.drawable = animatedIconDrawable;
                        // A processor that is neither auto-starting nor start-requested is
                        // attached without starting.
                        if (iconModule.autoStart || iconModule.startRequested) {
                            LinearInterpolator interpolator = iconModule.interpolator;
                            ValueAnimator animator = iconModule.animator;
                            animator.setInterpolator(interpolator);
                            animator.setDuration(iconModule.duration);
                            animator.setRepeatCount(iconModule.repeatCount);
                            animator.setRepeatMode(iconModule.repeatMode);
                            if (iconModule.drawable != null) {
                                iconModule.startRequested = false;
                                animator.start();
                            } else {
                                iconModule.startRequested = true;
                            }
                        }
                        // Every non-null processor is added to the drawable, whether started or
                        // not.
                        animatedIconDrawable.processors.add(iconModule);
                    }
                }
            }
        }

        // Requesting a new instance guarantees a non-null result even when no attribute was set.
        if (newInstanceOutput) {
            iconicsDrawable = getOrCreateDrawable(iconicsDrawable, context);
        }

        // This is null only when there was no input, no attribute applied and no new instance
        // requested.
        return iconicsDrawable;
    }

    /**
     * Helper method to ensure we have an iconicsDrawable to work with.
     *
     * @param iconicsDrawable the drawable which could be null
     * @param context         the context to construct a new drawable could be needed
     * @return an iconicsDrawable instance (no matter whether the param was null)
     */
    @NonNull
    public static IconDrawable getOrCreateDrawable(@Nullable IconDrawable iconicsDrawable, @NonNull Context context) {
        return iconicsDrawable == null ? new IconDrawable(context) : iconicsDrawable;
    }
}
