package app.actions;

import android.content.Context;

import app.draritra.vlive.DraritraSDK;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads.tracking.Analytics;

import java.util.Map;

/**
 * Forwards SDK exceptions to Crashlytics and SDK events to analytics under a "draritra/" prefix,
 * e.g. "join" is logged as "draritra/join".
 */
public final class DraritraAnalysisListener implements DraritraSDK.AnalysisListener
{
    @Override
    public final void sendExceptionLog(final Context context, final Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
    }
    
    @Override
    public final void sendLog(final Context context, final String s, final Map<String, Object> map) {
        Analytics.logEvent(context, "draritra/" + s, map);
    }
}
