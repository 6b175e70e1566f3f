/*
 * Processes the reply to the daily-watch reward request. On a success result it records the
 * server's watch count, stores the balance from the last reward and shows a reward snackbar. When
 * the count reaches seven it cancels alarm 106 and, if an inviter is stored, schedules 107, then
 * posts a PointsUpdatedEvent. Each reply ends with one analytics event whose resultStatus is
 * success, failure or parsingError.
 */
package app.points;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import app.storage.settings.SnackbarHelper;
import org.greenrobot.eventbus.EventBus;
import app.ads.tracking.Analytics;
import events.PointsUpdatedEvent;
import push.PushUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;

public final class DailyWatchCallback extends ApiCallback {
	public final Context callerContext;

	public DailyWatchCallback(Context context, Context callerContext) {
		super(context, true);
		this.callerContext = callerContext;
	}

	@Override
	public final void onSuccess(@NonNull String response, @NonNull final Response okResponse) {
		final Context callerContext = this.callerContext;
		ArrayMap<String, Object> params = new ArrayMap<>();
		params.put("httpStatusCode", okResponse.code());
		params.put("action", "gcc2025DailyWatchCount");
		try {
			JSONObject root = new JSONObject(response);
			JSONObject obj = root.getJSONObject("rewardPoints");
			JSONObject result = obj.getJSONObject("result");
			if (result.optBoolean("success")) {
				boolean isFeatured = result.optBoolean("isFeatured");
				int dailyWatchCount = result.optInt("dailyWatchCount");
				// Days left until seven. For example, a count of 5 gives 2, which is formatted
				// into the snackbar message. A count of 7 or more gives zero or less, so the
				// message is null and the alarm branch below runs.
				int watchDays = 7 - dailyWatchCount;
				PointsStore.getInstance().markDateTime(dailyWatchCount, callerContext, "gcc2025DailyWatchCount");

				final JSONArray rewards = obj.getJSONArray("rewards");
				if (rewards.length() > 0) {
					// Only the last reward entry is used.
					JSONObject reward = rewards.getJSONObject(rewards.length() - 1);
					String currency = reward.optString("currency");
					long balance = reward.optLong("balance");
					long amount = reward.optLong("amount");
					PointsStore.getInstance().setCurrentBalance(balance, currency, callerContext);

					String message = watchDays > 0 ?
							String.format(callerContext.getString(R.string.snackbar_reward_daily_watch_content), watchDays) : null;
					// isFeatured only chooses the title string; the amount shown is the same
					// either way.
					String title = isFeatured ?
							callerContext.getString(R.string.snackbar_reward_daily_watch_featured_title) : callerContext.getString(R.string.snackbar_reward_daily_watch_title);
					SnackbarHelper.getInstance().showRewardSnackbar(amount, callerContext, title, message);

					params.put("currency", currency);
					params.put("amount", reward.optLong("amount"));
					params.put("balance", balance);
				}

				// Depends only on watchDays, so it runs even when rewards is empty.
				if (watchDays <= 0) {
					PushUtils pushUtils = PushUtils.getInstance();
					pushUtils.cancelAlarm(106, callerContext);

					PointsStore pointsStore = PointsStore.getInstance();
					String inviter;
					synchronized (PointsStore.lock) {
						inviter = pointsStore.loadData(callerContext).optString("inviter");
					}
					if (!inviter.isEmpty()) {
						pushUtils.scheduleAlarm(107, callerContext, TvUtils.getNextEveningTime());
					}
				}
				// Posted on every success result, including those with no reward entries.
				EventBus.getDefault().post(new PointsUpdatedEvent());
				params.put("resultStatus", "success");
			} else {
				params.put("resultStatus", "failure");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			params.put("resultStatus", "parsingError");
		}

		Analytics.postMappedEvent(callerContext, "gcc2025RewardPoints", params);
	}

	@Override
	public final void notifyFailure(@NonNull Request request, @Nullable Response okResponse, @NonNull String message, @Nullable Throwable throwable) {
		super.notifyFailure(request, okResponse, message, throwable);
		ArrayMap<String, Object> params = new ArrayMap<>();
		// 0 stands for no response, and no resultStatus is added on this path.
		int code = okResponse == null ? 0 : okResponse.code();
		params.put("httpStatusCode", code);
		params.put("action", "gcc2025DailyWatchCount");
		Analytics.postMappedEvent(this.callerContext, "gcc2025RewardPoints", params);
	}
}
