/*
 * Sets a wake-up alarm that fires the recommendation PendingIntent for one push message at
 * triggerTime. It then schedules a reminder two days after the moment run() executes.
 */
package push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import org.json.JSONObject;

public final class PushAlarmScheduler implements Runnable {
	public final PushMessageCallback callback;
	public final Context context;
	public final JSONObject pushObject;
	public final long triggerTime;

	public PushAlarmScheduler(
		PushMessageCallback callback,
		Context context,
		JSONObject pushObject,
		long triggerTime
	) {
		super();
		this.callback = callback;
		this.context = context;
		this.pushObject = pushObject;
		this.triggerTime = triggerTime;
	}

	@Override
	public void run() {
		PendingIntent pendingIntent = PushUtils.createRecommendIntent(
			context, pushObject);
		((AlarmManager)context.getSystemService(
			Context.ALARM_SERVICE)).set(
			AlarmManager.RTC_WAKEUP,
			triggerTime, pendingIntent
		);

		// remind 2 days later
		long nextTime = System.currentTimeMillis()
			+ 172800000L;
		// The reminder is measured from now rather than from triggerTime, so with a one-day
		// triggerTime it falls one day after the alarm.
		PushUtils.scheduleReminder(nextTime, context);
	}
}
