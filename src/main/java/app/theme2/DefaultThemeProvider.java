/*
 * Supplies the eight built-in app themes from parallel static arrays, all indexed by the same
 * theme index from 0 to 7. createThemeInfo reads one column of those arrays into a
 * ThemeItem.ThemeInfo, resolving the title, content and icon through the given activity.
 * getIconRes picks which icon array to read from a kind code. getMenuIcon maps menu item ids to
 * Material icons, and getTextColor resolves a bar text color from the current theme.
 */
package app.theme2;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class DefaultThemeProvider implements ThemeProvider {
    /**
     * Entry i in each array below belongs to theme i. Adding a theme means extending every array
     * at the same position; otherwise index lookups go out of bounds or read another theme's
     * values.
     */
    public static final String[] themeNames = new String[]{"Light", "Dark", "themeCat2", "themeCoffeeShop", "themeDog2", "themeRoll", "themeSakura", "themeTree"};
    public static final int[] themeStyles = new int[]{R.style.TV_Theme_Light, R.style.TV_Theme_Dark, R.style.TV_Theme_Cat2, R.style.TV_Theme_Coffee_Shop, R.style.TV_Theme_Dog2, R.style.TV_Theme_Roll, R.style.TV_Theme_Sakura, R.style.TV_Theme_Tree};
    public static final int[] themeIndices = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
    public static final int[] titleIds = new int[]{R.string.theme_store_light_title, R.string.theme_store_dark_title, R.string.theme_store_cat2_title, R.string.theme_store_coffee_shop_title, R.string.theme_store_dog2_title, R.string.theme_store_roll_title, R.string.theme_store_sakura_title, R.string.theme_store_tree_title};
    public static final int[] contentIds = new int[]{R.string.theme_store_light_content, R.string.theme_store_dark_content, R.string.theme_store_cat2_content, R.string.theme_store_coffee_shop_content, R.string.theme_store_dog2_content, R.string.theme_store_roll_content, R.string.theme_store_sakura_content, R.string.theme_store_tree_content};
    /**
     * Point prices are kept as strings; ThemeBuyClickListener parses them with Integer.parseInt,
     * so each must be a plain decimal integer.
     */
    public static final String[] prices = new String[]{"100", "100", "500", "1000", "1000", "1000", "1000", "1000"};
    public static final int[] textColors = new int[]{R.color.white, R.color.white, R.color.black, R.color.black, R.color.white, R.color.white, R.color.white, R.color.black};
    public static final int[] barColors = new int[]{R.color.blue, R.color.blue, R.color.cat2_bar_unpressed, R.color.coffee_shop_bar_unpressed, R.color.dog2_bar_unpressed, R.color.roll_bar_unpressed, R.color.sakura_bar_unpressed, R.color.tree_bar_unpressed};
    /**
     * In the home, channel and search arrays, the first two themes hold -1 instead of a drawable
     * resource. The library and personal arrays give them rounded-rectangle backgrounds instead.
     */
    public static final int[] homeIcons = new int[]{-1, -1, R.drawable.theme_cat2_home, R.drawable.theme_coffee_shop_home, R.drawable.theme_dog2_home, R.drawable.theme_roll_home, R.drawable.theme_sakura_home, R.drawable.theme_tree_home};
    public static final int[] channelIcons = new int[]{-1, -1, R.drawable.theme_cat2_channels, R.drawable.theme_coffee_shop_channels, R.drawable.theme_dog2_channels, R.drawable.theme_roll_channels, R.drawable.theme_sakura_channels, R.drawable.theme_tree_channels};
    public static final int[] libraryIcons = new int[]{R.drawable.bg_rounded_rect_white, R.drawable.bg_rounded_rect_black_alpha80, R.drawable.theme_cat2_library, R.drawable.theme_coffee_shop_library, R.drawable.theme_dog2_library, R.drawable.theme_roll_library, R.drawable.theme_sakura_library, R.drawable.theme_tree_library};
    public static final int[] searchIcons = new int[]{-1, -1, R.drawable.theme_cat2_search, R.drawable.theme_coffee_shop_search, R.drawable.theme_dog2_search, R.drawable.theme_roll_search, R.drawable.theme_sakura_search, R.drawable.theme_tree_search};
    public static final int[] personalIcons = new int[]{R.drawable.bg_rounded_rect_white, R.drawable.bg_rounded_rect_black_alpha80, R.drawable.theme_cat2_personal, R.drawable.theme_coffee_shop_personal, R.drawable.theme_dog2_personal, R.drawable.theme_roll_personal, R.drawable.theme_sakura_personal, R.drawable.theme_tree_personal};
    /**
     * True for the Light and Dark themes only.
     */
    public static final boolean[] freeFlags = new boolean[]{true, true, false, false, false, false, false, false};

    @Override
    public final String[] getThemeNames() {
        return themeNames;
    }

    /**
     * index must be 0 to 7, within the length of themeStyles.
     */
    public final int getThemeStyle(int index) {
        return themeStyles[index];
    }

    /**
     * index selects the theme in every array. The name comes from the registered provider rather
     * than from themeNames directly. The icon is the personal-kind drawable, because getIconRes is
     * called with code 2.
     */
    public final ThemeItem.ThemeInfo createThemeInfo(int index, FragmentActivity activity) {
        ThemeItem.ThemeInfo themeInfo = new ThemeItem.ThemeInfo();
        themeInfo.name = ThemeRegistry.getProvider().getThemeNames()[index];
        themeInfo.title = activity.getString(titleIds[index]);
        themeInfo.content = activity.getString(contentIds[index]);
        themeInfo.price = prices[index];
        themeInfo.icon = ContextCompat.getDrawable(activity, getIconRes(index,2));
        themeInfo.barColor = barColors[index];
        themeInfo.textColor = textColors[index];
        return themeInfo;
    }

    @Override
    public final int getTextColor(Context context, int type, boolean highlight) {
        // type is ignored; only highlight chooses between the selected and the secondary bar text
        // color attributes of the context's theme.
        return highlight ? TvUtils.resolveThemeAttr(R.attr.barTextColorSelected, context) : TvUtils.resolveThemeAttr(R.attr.barTextColorSecondary, context);
    }

    /**
     * Unlisted ids fall back to the home icon, the same as id 7. For example, 5 gives search, 11
     * and 12 both give notifications, and 14 gives live TV.
     */
    public final GoogleMaterial.Icon getMenuIcon(int itemId) {
        GoogleMaterial.Icon icon = GoogleMaterial.Icon.gmd_home;

        if (itemId == 7) {
            return icon;
        }
        if (itemId == 0) {
            return GoogleMaterial.Icon.gmd_list;
        }
        if (itemId == 3) {
            return GoogleMaterial.Icon.gmd_public;
        }
        if (itemId == 4) {
            return GoogleMaterial.Icon.gmd_tv;
        }
        if (itemId == 1) {
            return GoogleMaterial.Icon.gmd_account_balance;
        }
        if (itemId == 5) {
            return GoogleMaterial.Icon.gmd_search;
        }
        if (itemId == 2) {
            return GoogleMaterial.Icon.gmd_more_horiz;
        }
        if (itemId == 9) {
            return GoogleMaterial.Icon.gmd_person;
        }
        if (itemId == 8) {
            return GoogleMaterial.Icon.gmd_card_giftcard;
        }
        GoogleMaterial.Icon gmd_notifications = GoogleMaterial.Icon.gmd_notifications;
        if (itemId == 11) {
            return gmd_notifications;
        }
        if (itemId == 12) {
            return gmd_notifications;
        }
        return itemId == 14 ? GoogleMaterial.Icon.gmd_live_tv : icon;
    }

    // Drawable for the given theme index and icon type
    public final int getIconRes(int type, int indexAttr) {
        // type is the theme index and indexAttr the icon kind. Code 0 reads channelIcons; 1, 4, 13
        // and 14 read libraryIcons; 2 and 9 read personalIcons; 5 reads searchIcons; every other
        // code reads homeIcons. For example, getIconRes(3, 5) returns the coffee shop search
        // drawable.
        if (indexAttr != 0) {
            if (indexAttr != 1) {
                if (indexAttr == 2) {
                    return personalIcons[type];
                }
                if (indexAttr == 4) {
                    return libraryIcons[type];
                } else if (indexAttr == 5) {
                    return searchIcons[type];
                } else if (indexAttr == 9) {
                    return personalIcons[type];
                } else {
                    if (indexAttr != 13 && indexAttr != 14) {
                        return homeIcons[type];
                    }
                }
            }
            return libraryIcons[type];
        }
        return channelIcons[type];
    }
}
