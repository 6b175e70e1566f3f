/*
 * Plain mutable holder for two nullable IconDrawable values and an enabled flag, which start as
 * null, null and false.
 */
package app.iconics.view;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import icons.IconDrawable;

@RestrictTo(LIBRARY_GROUP)
public final class IconStateHolder {
    @Nullable
    public IconDrawable primary;
    @Nullable
    public IconDrawable secondary;
    public boolean enabled;
}
