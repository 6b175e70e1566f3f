/*
 * One theme row's data: the constructor fills ThemeInfo from the catalog for a position, then
 * decides unlocked. Positions 0 and 1 and premium callers are unlocked at once; otherwise the
 * theme is unlocked only if an entry of the points info's expenditures.appTheme array has a name
 * equal to info.name.
 */
package app.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.tracking.UserSettings;

public final class ThemeItem {

    public final Context context;
    public final int position;
    public boolean unlocked = false;
    public ThemeInfo info;

    public static final class ThemeInfo {
        public String name;
        public String title;
        public String content;
        public String price;
        public Drawable preview;
        public int barColor;
        public int textColor;
    }

    public ThemeItem(FragmentActivity context, int position, boolean premium) {
        this.info = null;
        this.context = context;
        this.position = position;
        // The cast holds because ThemeStoreProvider only ever creates a ThemeStore.
        this.info = ((ThemeStore) ThemeStoreProvider.getCatalog()).createInfo(position, context);

        // 位置0と1のテーマ、またはpremiumの場合は購入済みとして扱う。
        if (position < 2 || premium) {
            this.unlocked = true;
            return;
        }

        JSONObject pointsInfo = UserSettings.getPointsInfo(context);
        JSONObject expenditures = pointsInfo.optJSONObject("expenditures");
        if (expenditures == null) {
            return;
        }
        JSONArray themes = expenditures.optJSONArray("appTheme");
        if (themes == null) {
            return;
        }
        // No early break: any matching entry unlocks, and a missing expenditures or appTheme
        // leaves the theme locked.
        for (int i = 0; i < themes.length(); ++i) {
            JSONObject theme = themes.optJSONObject(i);
            if (theme.optString("name").equals(this.info.name)) {
                this.unlocked = true;
            }
        }
    }

    /**
     * Falls back to the themeColorPrimary attribute when info is null; the adapter passes either
     * result to Resources.getColor.
     */
    public final int getTextColor() {
        ThemeInfo themeInfo = info;
        if (themeInfo == null) {
            return TvUtils.resolveThemeAttr(R.attr.themeColorPrimary, context);
        } else {
            return themeInfo.textColor;
        }
    }
}
