package app.theme2;

import android.content.Context;
import android.util.TypedValue;

/**
 * Holds the app's one theme provider and resolves colour attributes of the current theme.
 */
public final class ThemeRegistry {

    public static final ThemeProvider provider = new DefaultThemeProvider();

    public static ThemeProvider getProvider() {
        return provider;
    }

    public static ThemeProvider getInstance() {
        return provider;
    }

    // An attribute that points at a colour resource gives that colour, a literal colour is returned as is
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
    }
}
