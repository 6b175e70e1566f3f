/*
 * Logs an "editEmailReaction" analytics event with the source and reaction, adding success and
 * style only when they were given.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

public final class EmailReactionTask implements Runnable {

    public final String from;
    public final String reaction;
    public final Boolean success;
    public final String style;
    public final Context context;

    public EmailReactionTask(String from, String reaction, Boolean success, String style, Context context) {
        this.from = from;
        this.reaction = reaction;
        this.success = success;
        this.style = style;
        this.context = context;
    }

    @Override
    public final void run() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("from", from);
        params.put("reaction", reaction);
        // The boxed Boolean lets callers leave success out: null omits the key rather than sending
        // false. Style below works the same way.
        if (success != null) {
            params.put("success", success);
        }
        if (style != null) {
            params.put("style", style);
        }
        Analytics.logEvent(context, "editEmailReaction", params);
    }
}
