/*
 * Runs one action chosen by kind: 0 shows the generic error dialog, 1 and 2 each log their own
 * analytics event, and every other value logs the scheme-dialog event.
 */
package app.points;

import android.content.Context;

import live.free.tv.points.dialogs.SomethingWrongDialog;

import app.ads.tracking.Analytics;

public final class ShowDialogRunnable implements Runnable {
    public final Context context;
    public final int kind;  // 0: error dialog, any other value logs an analytics event
    public ShowDialogRunnable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            new SomethingWrongDialog(context).show();
        } else if(kind == 1){
            Analytics.logEvent(context, "newInstall", null);
        } else if(kind == 2){
            Analytics.logEvent(context, "webRecommendCarouselImpression", null);
        } else {
            Analytics.logEvent(context, "schemeDialogImpression", null);
        }
    }
}
