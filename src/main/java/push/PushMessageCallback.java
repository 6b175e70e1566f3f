/*
 * Parses the getPushMessages.messages array of a push-messages response and finds the first
 * message whose play video id, as "recommend:<video>", is not in the stored push history. It posts
 * a PushAlarmScheduler for that message to the UI thread with an alarm one day ahead. A failed
 * request posts an ArgRunnable to the UI thread, and malformed JSON schedules a reminder one day
 * ahead. The context must be an Activity, because every path casts it to one.
 */
package push;

import android.app.Activity;
import android.content.Context;

import live.free.tv.MainPage;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import app.ui.tasks.ArgRunnable;

public final class PushMessageCallback extends ApiCallback {
	public final PushUtils pushHelper;
	public final Context context;

	public PushMessageCallback(
		PushUtils pushHelper,
		MainPage mainPage,
		MainPage context
	) {
		super(mainPage);
		this.pushHelper = pushHelper;
		this.context = context;
	}

	@Override
	public final void notifyFailure(
		Request request, Response response,
		String url, Throwable e
	) {
		// The base failure handling runs first, and only then is the follow-up posted to the UI
		// thread.
		super.notifyFailure(request, response, url, e);
		((Activity)context).runOnUiThread(new ArgRunnable(14, this, context));
	}

	@Override
	public final void onSuccess(String responseBody, Response response) {
		Context myContext = context;
		try {
			// The history is read once, before parsing, and every message is checked against that
			// one snapshot.
			JSONArray pushIdHistory = PushUtils.getHistory(myContext);

			JSONObject jsonObject = new JSONObject(responseBody);

			JSONObject getPushMessagesObject
				= jsonObject.getJSONObject("getPushMessages");

			JSONArray pushMessageArray
				= getPushMessagesObject.getJSONArray("messages");

			// Entries that are not objects, or that lack a play object, are skipped.
			for(int i = 0; i < pushMessageArray.length(); ++i) {
				JSONObject pushObject = pushMessageArray.optJSONObject(i);
				if(pushObject != null) {
					JSONObject playObject = pushObject.optJSONObject("play");
					if(playObject != null) {
						String videoId = playObject.optString("video");
						String pushId = "recommend:" + videoId;
						// A message is scheduled only when its "recommend:<video>" id matches no
						// history entry. An empty history, or null entries, match nothing.
						// A missing video id gives
						// "recommend:".
						boolean seen = false;
						for(int j = 0; j < pushIdHistory.length(); ++j) {
							JSONObject pushIdObject
								= pushIdHistory.optJSONObject(j);
							if(pushIdObject != null
								&& pushIdObject.optString("pushId").equals(pushId)) {
								seen = true;
								break;
							}
						}
						if(!seen) {
							// 86400000 ms is 24 hours.
							long triggerTime
								= System.currentTimeMillis() + 86400000L;
							((Activity)myContext).runOnUiThread(new PushAlarmScheduler(
								this,
								myContext, pushObject, triggerTime));
							// Returning after the first unseen message means a response schedules
							// at most one alarm; if every message has been seen, nothing is
							// scheduled.
							return;
						}
					}
				}
			}
		} catch(JSONException e) {
			// A body that cannot be parsed, or one missing getPushMessages or messages, ends up
			// here.
			e.toString();
			((Activity)myContext).runOnUiThread(
				() -> PushUtils.scheduleReminder(System.currentTimeMillis() + 86400000L, myContext));
			// remind 1 day later
			long triggerTime = System.currentTimeMillis() + 86400000L;
			PushUtils.scheduleReminder(triggerTime, myContext);
		}
	}
}
