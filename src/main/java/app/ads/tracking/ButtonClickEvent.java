/*
 * Logs one of four button-related analytics events, each with a single string parameter. The
 * caller's variant number picks both the event name and the key that value is stored under.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

public final class ButtonClickEvent implements Runnable {
    public final int variant;
    public final String value;
    public final Context context;

    /**
     * Variants 0, 1 and 2 select specific events. Any other value, negatives included, falls
     * through to the check-in dialog event.
     */
    public ButtonClickEvent(String value, Context context, int variant) {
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
                arrayMap.put("tabPage", value);
                Analytics.logEvent(context, "emptyFavoriteButtonClick", arrayMap);
                return;
            }
            case 1: {
                ArrayMap arrayMap = new ArrayMap();
                arrayMap.put("action", value);
                Analytics.logEvent(context, "eventEarnPoints", arrayMap);
                return;
            }
            case 2: {
                ArrayMap arrayMap = new ArrayMap();
                // The key here has a capital B, unlike the lowercase "button" key in the default
                // case, so the two events use different parameter keys.
                arrayMap.put("Button", value);
                Analytics.logEvent(context, "invitationCodeItemClick", arrayMap);
                return;
            }
            default: {
                ArrayMap arrayMap = new ArrayMap();
                arrayMap.put("button", value);
                Analytics.logEvent(context, "checkInDialogButtonClick", arrayMap);
                return;
            }
        }
    }
}
