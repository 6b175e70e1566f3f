/*
 * Logs a tabSwitch event with the tab name and whether the user clicked it.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import live.free.tv.MainPage;

public final class TabSwitchEvent implements Runnable {
    public final String tab;
    public final boolean userClick;
    public final Context context;

    /**
     * Only a MainPage is accepted, so context is always the main page in this class.
     */
    public TabSwitchEvent(MainPage mainPage, String tab, boolean userClick) {
        this.tab = tab;
        this.userClick = userClick;
        this.context = mainPage;
    }

    @Override
    public final void run() {
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("tab", tab);
        arrayMap.put("userClick", userClick);
        Analytics.logEvent(context, "tabSwitch", arrayMap);
    }
}
