/*
 * Runnable for a survey id and timing string that either shows the email-failure retry dialog or
 * logs an "inAppSurveyShow" analytics event. The constructor's argument order picks the action:
 * (context, surveyId, timing) gives kind 0, the dialog, and (surveyId, timing, context) gives kind
 * 1, the event.
 */
package api;

import android.content.Context;
import android.util.ArrayMap;

import live.free.tv.utils.TvUtils;

import ui.listeners.DialogFactory;
import app.ads.tracking.Analytics;

public final class SurveyActionRunnable implements Runnable {
    /**
     * 0 shows the dialog, and any other value logs the event.
     */
    public final int kind;
    public final Context context;
    public final String arg1;
    public final String arg2;

    public SurveyActionRunnable(Context context, String surveyId, String timing) {
        this.kind = 0;
        this.context = context;
        this.arg1 = surveyId;
        this.arg2 = timing;
    }

    public SurveyActionRunnable(String surveyId, String timing, Context context) {
        this.kind = 1;
        this.arg1 = surveyId;
        this.arg2 = timing;
        this.context = context;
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
            default:
                ArrayMap<String, Object> params = new ArrayMap<>();
                // Each key is added only when TvUtils.isNotNullOrEmpty passes for its value, so
                // the event may carry neither, one, or both parameters.
                if (TvUtils.isNotNullOrEmpty(arg1)) params.put("surveyId", arg1);
                if (TvUtils.isNotNullOrEmpty(arg2)) params.put("timing", arg2);
                Analytics.logEvent(context, "inAppSurveyShow", params);
                break;
        }
    }
}
