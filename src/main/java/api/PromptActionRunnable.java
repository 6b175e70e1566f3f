/*
 * Runnable that, depending on kind, shows the email-failure retry dialog, opens a pushed channel
 * in the main page's player, or logs an "editEmailPromptShow" event. The (from, style, context)
 * constructor always sets kind 2, which takes the analytics branch.
 */
package api;

import android.content.Context;

import live.free.tv.MainPage;

import ui.listeners.DialogFactory;
import app.ads.tracking.Analytics;

public final class PromptActionRunnable implements Runnable {
    public final int kind; // 0=show dialog, 1=open pushed item, other=log edit-email prompt
    public final Context context;
    public final String arg1;
    public final String arg2;

    public PromptActionRunnable(int kind, Context context, String arg1, String arg2) {
        this.kind = kind;
        this.context = context;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public PromptActionRunnable(String from, String style, Context context) {
        this.kind = 2;
        this.arg1 = from;
        this.arg2 = style;
        this.context = context;
    }

    @Override
    public final void run() {
        String arg2 = this.arg2;
        String arg1 = this.arg1;
        switch (kind) {
            case 0:
                DialogFactory.showEmailFailureRetryDialog(context, arg1, arg2).show();
                break;
            case 1:
                // The tracking info marks the launch as "push". arg1 and arg2 become the first two
                // openChannel arguments, followed by false and null. The context must be a
                // MainPage, or the cast throws.
                ContentItem.TrackingInfo ap = new ContentItem.TrackingInfo();
                ap.launch = "push";
                ((MainPage) context).playerContainer.openChannel(arg1, arg2, false, null, ap);
                break;
            // Any kind other than 0 or 1 lands here, logging arg1 as "from" and arg2 as "style".
            default:
                Analytics.logEvent(context, "editEmailPromptShow",
                        android.support.v4.media.session.e_2.b("from", arg1, "style", arg2));
                break;
        }
    }
}
