/*
 * Static parallel tables describe eight themes, one entry per position 0 to 7, and createInfo
 * copies the entries at one position into a new ThemeInfo, resolving strings and a drawable
 * through the activity. Every table must keep the same length and order, since one position
 * indexes all of them; a position outside 0 to 7 throws ArrayIndexOutOfBoundsException.
 * getThemeNames returns the themeNames array itself.
 */
package app.theme;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import live.free.tv_jp.R;

public final class ThemeStore implements ThemeCatalog {

    /**
     * Names act as identifiers: ThemeItem compares them with purchased appTheme entries, and the
     * adapter sends them in analytics events and the consume-points request.
     */
    public static final String[] themeNames = {
            "Light",
            "Dark",
            "themeCat2",
            "themeCoffeeShop",
            "themeDog2",
            "themeRoll",
            "themeSakura",
            "themeTree",
    };

    public static final int[] themeIndices = {
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
    };

    public static final int[] titleResIds = {
            R.string.theme_store_light_title,
            R.string.theme_store_dark_title,
            R.string.theme_store_cat2_title,
            R.string.theme_store_coffee_shop_title,
            R.string.theme_store_dog2_title,
            R.string.theme_store_roll_title,
            R.string.theme_store_sakura_title,
            R.string.theme_store_tree_title,
    };

    public static final int[] contentResIds = {
            R.string.theme_store_light_content,
            R.string.theme_store_dark_content,
            R.string.theme_store_cat2_content,
            R.string.theme_store_coffee_shop_content,
            R.string.theme_store_dog2_content,
            R.string.theme_store_roll_content,
            R.string.theme_store_sakura_content,
            R.string.theme_store_tree_content,
    };

    /**
     * Kept as numeric strings because the adapter parses them with Integer.parseInt; positions 0
     * and 1 are always unlocked, so their prices are never shown.
     */
    public static final String[] prices = {
            "100",
            "100",
            "500",
            "1000",
            "1000",
            "1000",
            "1000",
            "1000",
    };

    /**
     * Color resource ids, turned into colors by the adapter for title, content and price text.
     */
    public static final int[] textColorIds = {
            R.color.white,
            R.color.white,
            R.color.black,
            R.color.black,
            R.color.white,
            R.color.white,
            R.color.white,
            R.color.black,
    };

    /**
     * Color resource ids for the row background.
     */
    public static final int[] barColorIds = {
            R.color.blue,
            R.color.blue,
            R.color.cat2_bar_unpressed,
            R.color.coffee_shop_bar_unpressed,
            R.color.dog2_bar_unpressed,
            R.color.roll_bar_unpressed,
            R.color.sakura_bar_unpressed,
            R.color.tree_bar_unpressed,
    };

    /**
     * Drawables shown as each theme's preview thumbnail.
     */
    public static final int[] backgroundIds = {
            R.drawable.bg_rounded_rect_white,
            R.drawable.bg_rounded_rect_black_alpha80,
            R.drawable.theme_cat2_personal,
            R.drawable.theme_coffee_shop_personal,
            R.drawable.theme_dog2_personal,
            R.drawable.theme_roll_personal,
            R.drawable.theme_sakura_personal,
            R.drawable.theme_tree_personal,
    };

    public ThemeItem.ThemeInfo createInfo(int position, FragmentActivity context) {
        ThemeItem.ThemeInfo themeInfo = new ThemeItem.ThemeInfo();
        // Reads the name through the provider's singleton, which is a ThemeStore, so it comes from
        // the same themeNames array.
        themeInfo.name = ThemeStoreProvider.getCatalog().getThemeNames()[position];
        themeInfo.title = context.getString(titleResIds[position]);
        themeInfo.content = context.getString(contentResIds[position]);
        themeInfo.price = prices[position];
        themeInfo.preview = ContextCompat.getDrawable(context, backgroundIds[position]);
        themeInfo.barColor = barColorIds[position];
        themeInfo.textColor = textColorIds[position];
        return themeInfo;
    }

    @Override
    public String[] getThemeNames() {
        return themeNames;
    }
}
