/*
 * Runnable that logs "zipCodePrompt" when type is 0 and "pageShow" otherwise, putting its three
 * stored strings under keys chosen by type.
 */
package app.ads.tracking;

import android.content.Context;
import android.support.v4.media.session.e_2;
import android.util.ArrayMap;

public final class PromptEventTask implements Runnable {
    @Override
    public final void run() {
        if (type == 0) {
            ArrayMap params = e_2.b("action", first, "zipCode", second);
            params.put("by", by);
            Analytics.logEvent(context, "zipCodePrompt", params);
        } else {
            ArrayMap params = e_2.b("tab", first, "tabPage", second);
            params.put("pageType", by);
            Analytics.logEvent(context, "pageShow", params);
        }
    }

    public final String first;
    public final String second;
    public final String by;
    public final Context context;
    public final int type;

    /**
     * The errors argument is stored as "by". It is sent as "by" in zip prompts and as "pageType"
     * in page shows.
     */
    public PromptEventTask(Context context, String first, String second, String errors, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.by = errors;
        this.context = context;
    }
}
