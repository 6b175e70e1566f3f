/*
 * Holds up to four IconDrawable values, one for each side of a TextView, and applies them in
 * relative order, so start and end follow the layout direction. A side left null keeps the
 * drawable the view already shows, which lets a caller set some sides without clearing the others.
 */
package app.iconics.view;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.widget.TextViewCompat;

import icons.IconDrawable;

@RestrictTo(LIBRARY_GROUP)
public final class CompoundDrawables {
    @Nullable
    public IconDrawable start;
    @Nullable
    public IconDrawable top;
    @Nullable
    public IconDrawable end;
    @Nullable
    public IconDrawable bottom;

    public final void applyTo(TextView textView) {
        Drawable start;
        Drawable top;
        Drawable end;
        Drawable bottom;
        // falls back to the drawables the view already has where no icon is set
        Drawable[] existing = TextViewCompat.getCompoundDrawablesRelative(textView);
        Drawable startIcon = this.start;
        if (startIcon != null) {
            start = startIcon;
        } else {
            start = existing[0];
        }
        Drawable topIcon = this.top;
        if (topIcon != null) {
            top = topIcon;
        } else {
            top = existing[1];
        }
        Drawable endIcon = this.end;
        if (endIcon != null) {
            end = endIcon;
        } else {
            end = existing[2];
        }
        Drawable bottomIcon = this.bottom;
        if (bottomIcon != null) {
            bottom = bottomIcon;
        } else {
            bottom = existing[3];
        }
        // Each drawable is sized to its intrinsic bounds. The existing array comes in start, top,
        // end, bottom order, matching indices 0 to 3 above. For example, with only top set, the
        // view's current start, end and bottom drawables are applied again unchanged.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, start, top, end, bottom);
    }
}
