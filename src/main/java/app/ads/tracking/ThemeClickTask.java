/*
 * When run, logs a "themeStoreItemClick" analytics event with the clicked button, the theme name
 * and whether the action succeeded.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

public final class ThemeClickTask implements Runnable {

    public final String button;
    public final String themeName;
    public final boolean success;
    public final Context context;

    public ThemeClickTask(Context context, String button, String themeName, boolean success) {
        this.button = button;
        this.themeName = themeName;
        this.success = success;
        this.context = context;
    }

    @Override
    public final void run() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // These keys start with capitals, unlike the camelCase keys the other tasks here send.
        params.put("Button", button);
        params.put("ThemeName", themeName);
        params.put("Success", success);
        Analytics.logEvent(context, "themeStoreItemClick", params);
    }
}
