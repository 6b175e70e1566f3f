package ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.ArrayMap;

import app.ads.tracking.Analytics;
import live.free.tv.dialogs.InAppSurveyDialog;
import live.free.tv.utils.TvUtils;

/**
 * Cancel listener of the in-app survey: the close is logged with the survey id and the timing
 * (source) it was shown at, like its "inAppSurveyShow" event.
 */
public final class ChannelOpenTask implements DialogInterface.OnCancelListener {
    public final InAppSurveyDialog dialog;
    public final String source;
    public final Context context;

    public ChannelOpenTask(InAppSurveyDialog dialog, String source, Context context) {
        this.dialog = dialog;
        this.source = source;
        this.context = context;
    }

    @Override
    public final void onCancel(DialogInterface d) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        String surveyId = dialog.surveyJson.optString("id");
        if (TvUtils.isNotNullOrEmpty(surveyId)) params.put("surveyId", surveyId);
        if (TvUtils.isNotNullOrEmpty(source)) params.put("timing", source);
        Analytics.logEvent(context, "inAppSurveyClose", params);
    }
}
