/*
 * Logs an "onboardingTime" event with the measured time and whether onboarding finished, using the
 * onboarding activity as the logging context. Both values are captured at construction, so the
 * logged time is the caller's measurement, not one taken when the task runs.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import live.free.tv.onboarding.OnboardingActivity;

public final class OnboardingTimeEvent implements Runnable {
    public final long time;
    public final boolean finish;
    public final Context context;

    public OnboardingTimeEvent(long time, OnboardingActivity onboardingActivity, boolean finish) {
        this.time = time;
        this.finish = finish;
        this.context = onboardingActivity;
    }

    public final void run() {
        Context context = this.context;
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("time", Long.valueOf(this.time));
        arrayMap.put("finish", Boolean.valueOf(this.finish));
        Analytics.logEvent(context, "onboardingTime", arrayMap);
    }
}
