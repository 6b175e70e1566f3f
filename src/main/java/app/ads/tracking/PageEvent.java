/*
 * Logs one of four navigation and page analytics events, each with a single string. Variant
 * selects the event name and the key that value is stored under.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

public final class PageEvent implements Runnable {
    public final int variant;
    public final String value;
    public final Context context;

    /**
     * Variants 0 to 2 map to a page impression, a search query and a nav bar click. Any other
     * number logs an inline play mode choice.
     */
    public PageEvent(String value, Context context, int variant) {
        this.variant = variant;
        this.value = value;
        this.context = context;
    }

    @Override
    public final void run() {
        int i = this.variant;
        Context context = this.context;
        String value = this.value;
        switch (i) {
            case 0: {
                ArrayMap arrayMap = new ArrayMap();
                arrayMap.put("pageType", value);
                Analytics.logEvent(context, "pageImpression", arrayMap);
                return;
            }
            case 1: {
                ArrayMap arrayMap = new ArrayMap();
                // The query text is sent as passed in, with no trimming or length check in this
                // method.
                arrayMap.put("searchQuery", value);
                Analytics.logEvent(context, "googleSearch", arrayMap);
                return;
            }
            case 2: {
                ArrayMap arrayMap = new ArrayMap();
                arrayMap.put("type", value);
                Analytics.logEvent(context, "navBarBtnClick", arrayMap);
                return;
            }
            default: {
                ArrayMap arrayMap = new ArrayMap();
                // For example, new PageEvent("pip", ctx, 7).run() logs inlinePlayModeSelect with
                // mode=pip.
                arrayMap.put("mode", value);
                Analytics.logEvent(context, "inlinePlayModeSelect", arrayMap);
                return;
            }
        }
    }
}
