/*
 * Pairs a theme index with its display info and with whether the user may apply it. The
 * constructor fills info from the registered provider, which must be a DefaultThemeProvider. It
 * then decides unlocked from the index, the free flag and the user's recorded theme purchases.
 */
package app.theme2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.tracking.UserSettings;

public final class ThemeItem {
    public final int themeId;
    public boolean unlocked;
    public ThemeInfo info;
    public final Context context;

    public static final class ThemeInfo {
        public String name;
        public String title;
        public String content;
        public String price;
        public Drawable icon;
        public int barColor;
        public int textColor;
    }

    public ThemeItem(FragmentActivity activity, int themeId, boolean isFreeTheme) {
        unlocked = false;
        info = null;
        context = activity;
        this.themeId = themeId;
        info = ((DefaultThemeProvider)ThemeRegistry.getProvider()).createThemeInfo(themeId, activity);
        // From index 2 on, a theme is unlocked only if it is listed among the bought themes
        if (themeId >= 2) {
            // A free theme skips the purchase check and falls through to be unlocked, like the
            // first two themes.
            if (!isFreeTheme) {
                JSONObject jsonObject = UserSettings.getPointsInfo(activity).optJSONObject("expenditures");
                if (jsonObject != null) {
                    JSONArray array = jsonObject.optJSONArray("appTheme");
                    if (array != null) {
                        for(int index = 0; index < array.length(); ++index) {
                            // Purchases are matched by theme name, so renaming a theme in the
                            // provider would hide an earlier purchase.
                            if (array.optJSONObject(index).optString("name").equals(info.name)) {
                                unlocked = true;
                            }
                        }
                    }
                }
                return;
            }
        }
        this.unlocked = true;
    }

    public final int getPrimaryColor() {
        ThemeInfo themeInfo = this.info;
        // Callers pass the result to Resources.getColor, so it is used as a color resource id.
        // Without info, the themeColorPrimary attribute is resolved instead.
        return themeInfo == null ? TvUtils.resolveThemeAttr(R.attr.themeColorPrimary, this.context) : themeInfo.textColor;
    }
}
