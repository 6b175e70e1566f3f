/*
 * Runnable that logs "userMetadataUpdate" when type is 0 and "feedback" for any other type. The
 * same three stored strings fill different keys in each case.
 */
package app.ads.tracking;

import android.content.Context;
import android.support.v4.media.session.e_2;
import android.util.ArrayMap;

public final class MetadataFeedbackTask implements Runnable {
    @Override
    public final void run() {
        if (type == 0) {
            ArrayMap params = e_2.b("metaName", name, "oldValue", oldValue);
            params.put("newValue", newValue);
            Analytics.logEvent(context, "userMetadataUpdate", params);
        } else {
            // For feedback, the three fields become problemCode, problemName and comments.
            ArrayMap params = e_2.b("problemCode", name, "problemName", oldValue);
            params.put("comments", newValue);
            Analytics.logEvent(context, "feedback", params);
        }
    }

    public final String name;
    public final String oldValue;
    public final String newValue;
    public final Context context;
    public final int type;

    public MetadataFeedbackTask(Context context, String name, String oldValue, String newValue, int type) {
        this.type = type;
        this.name = name;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.context = context;
    }
}
