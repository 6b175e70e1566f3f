/*
 * Runnable that holds a context and two strings and, when run, does one of three things chosen by
 * kind: shows the email-failure retry dialog, logs a "crash" analytics event, or logs a
 * "playBtnClick" event. Callers pick kind through the four-argument constructor, while the
 * three-argument one fixes it to the dialog.
 */
package api;

import android.content.Context;
import android.util.ArrayMap;

import ui.listeners.DialogFactory;
import app.ads.tracking.Analytics;

public final class ErrorActionRunnable implements Runnable {
    public final int kind; // 0=show dialog, 1=log crash, other=log play button click
    public final Context context;
    public final String arg1;
    public final String arg2;

    public ErrorActionRunnable(int kind, Context context, String arg1, String arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.context = context;
    }

    public ErrorActionRunnable(Context context, String arg1, String arg2) {
        this.kind = 0;
        this.context = context;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        String arg2 = this.arg2;
        String arg1 = this.arg1;
        Context context = this.context;
        switch (kind) {
            case 0:
                DialogFactory.showEmailFailureRetryDialog(context, arg1, arg2).show();
                break;
            case 1:
                // Device parameters go in first, then errorClass and errorMessage from arg1 and
                // arg2, so these two keys win over any same-named device keys.
                ArrayMap<String, Object> params = new ArrayMap<>();
                Analytics.putDeviceParams(params);
                params.put("errorClass", arg1);
                params.put("errorMessage", arg2);
                Analytics.logEvent(context, "crash", params);
                break;
            // Any kind other than 0 or 1 lands here. arg1 is logged as "from" and arg2 as
            // "mainTitle".
            default:
                Analytics.logEvent(context, "playBtnClick",
                        android.support.v4.media.session.e_2.b("from", arg1, "mainTitle", arg2));
                break;
        }
    }
}
