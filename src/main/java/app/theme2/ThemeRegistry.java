package app.theme2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.mikepenz.iconics.IconicsDrawable;

import live.free.tv_jp.R;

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

    /**
     * The icon of one bar tab. Free themes draw the tab's material icon in the selected or
     * secondary bar text colour; the other themes use their own drawable for the tab.
     */
    public static Drawable getTabIcon(Context context, boolean pressed, int tabId, int themeIndex) {
        DefaultThemeProvider themeProvider = (DefaultThemeProvider) provider;
        if (DefaultThemeProvider.freeFlags[themeIndex]) {
            IconicsDrawable iconDrawable = new IconicsDrawable(context);
            iconDrawable.icon(themeProvider.getMenuIcon(tabId));
            iconDrawable.color(resolveColor(context, pressed ? R.attr.barTextColorSelected : R.attr.barTextColorSecondary));
            return iconDrawable;
        }
        return ContextCompat.getDrawable(context, themeProvider.getIconRes(themeIndex, tabId));
    }
}
