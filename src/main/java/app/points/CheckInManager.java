/*
 * Drives the points campaign's daily check-in, plus two related fetches, over the shared
 * ApiClient. requestDailyCheckIn is throttled by the static lastCheckInTime. On success it stores
 * the day, balance and date in PointsStore, shows one of two dialogs chosen by the reward-campaign
 * settings, and resets push alarms. Every response or failure of the check-in ends by refreshing
 * campaign info and posting an analytics event. fetchCampaignInfo leaves parsing to
 * CampaignInfoCallback, and fetchPointsHistory splits history items into reward and expenditure
 * lists before storing them.
 */
package app.points;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.HashMap;

import live.free.tv.points.dialogs.CheckInDialog;
import live.free.tv.points.dialogs.CheckInWithProgressBarDialog;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import api.ApiCallback;
import api.ApiClient;

import push.PushUtils;

public final class CheckInManager {

	/**
	 * Wall-clock millis of the last check-in actually sent; it starts at zero, so the first call
	 * in a process goes out. It is static and unsynchronized, so all callers share it.
	 */
	public static long lastCheckInTime;

	public static void requestDailyCheckIn(final Context appContext) {
		long now = System.currentTimeMillis();
		// Requests within three minutes of the last one only refresh the campaign info
		if (now - lastCheckInTime < 3 * 60_000L) {
			fetchCampaignInfo(appContext);
			return;
		}

		// Stamped before the request, so a call two minutes later (120000 < 180000) only refreshes
		// campaign info, even if this request then fails.
		lastCheckInTime = now;
		String url = androidx.appcompat.app.f_2.c(appContext, new StringBuilder(), "&funcs=rewardPoints");

		HashMap<String, Object> params = new HashMap<>();
		params.put("target", UserSettings.getUniqueUuid(appContext));
		params.put("action", "gcc2025DailyCheckIn");

		ApiClient.getRequest(url, params, new ApiCallback(appContext, true) {
			@Override
			public final void onSuccess(@NonNull String response, @NonNull final Response okResponse) {
				ArrayMap<String, Object> params = new ArrayMap<>();
				params.put("httpStatusCode", okResponse.code());
				params.put("action", "gcc2025DailyCheckIn");
				try {
					JSONObject root = new JSONObject(response);
					JSONObject rewardsObject = root.getJSONObject("rewardPoints");
					JSONObject result = rewardsObject.getJSONObject("result");
					if (result.optBoolean("success")) {
						int onDay = result.optInt("onDay");
						// Records the server's onDay value with a timestamp under the check-in
						// action key.
						PointsStore.getInstance().markDateTime(onDay, appContext, "gcc2025DailyCheckIn");
						final JSONArray items = rewardsObject.getJSONArray("rewards");
						if (items.length() > 0) {
							// Only the last entry of rewards is used, and earlier entries are
							// ignored.
							JSONObject item = items.getJSONObject(items.length() - 1);
							String currency = item.optString("currency");
							long balance = item.optLong("balance");
							long amount = item.optLong("amount");
							// 存 currentBalance
							PointsStore.getInstance().setCurrentBalance(balance, currency, appContext);
							PointsStore.getInstance().markDate(appContext, "gcc2025DailyCheckIn");
							long lastDayBalance = 0;
							JSONObject rewardCampaignSettings = UserSettings.getRewardCampaignSettings(appContext);
							String checkInDialogStyle = rewardCampaignSettings.optString("checkInDialogStyle");
							if (checkInDialogStyle.equals("withProgressBar")) { // 限定有WithProgressBar才能取
								 // The old lastDayBalance is read before it is overwritten with
								 // balance minus amount. For example, with a stored 40, a balance
								 // of 60 and an amount of 20, the dialog gets 40 and 60, and 40 is
								 // stored again.
								 lastDayBalance = PointsStore.getInstance().getSectionLong(appContext, currency, "lastDayBalance");
								 PointsStore.getInstance().setBalanceValue(balance - amount, appContext, currency, "lastDayBalance");
								 new CheckInWithProgressBarDialog(appContext, lastDayBalance, balance).show();
							} else {
								 new CheckInDialog(appContext, onDay, amount).show();
							}

							// Currency, amount and balance reach analytics only when rewards is
							// non-empty.
							params.put("currency", currency);
							params.put("amount", item.optLong("amount"));
							params.put("balance", balance);
						}

						PushUtils pushUtils = PushUtils.getInstance();
						// Alarm 105 is cancelled on every success result, even when no reward
						// entries came back.
						pushUtils.cancelAlarm(105, appContext);
						PointsStore pointsStore = PointsStore.getInstance();
						String inviter;
						// The inviter is read under PointsStore.lock, the same lock the other
						// reward callbacks take for this read.
						synchronized (PointsStore.lock) {
							inviter = pointsStore.loadData(appContext).optString("inviter");
						}
						// With no stored inviter, alarm 106 is set for 19:00 today. The time is
						// not moved to tomorrow, so after 19:00 the timestamp is already in the
						// past.
						if (inviter.isEmpty()) {
							Calendar targetTime = Calendar.getInstance();
							targetTime.set(Calendar.HOUR_OF_DAY, 19); // 19:00 today
							targetTime.set(Calendar.MINUTE, 0);
							targetTime.set(Calendar.SECOND, 0);
							pushUtils.scheduleAlarm(106, appContext,  targetTime.getTimeInMillis());
						}
						params.put("resultStatus", "success");
					} else {
						params.put("resultStatus", "failure");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					params.put("resultStatus", "parsingError");
				}
				// Runs after success, failure and parse-error results alike, so the first-time
				// flag is cleared on each of them.
				SettingsCache.putBoolean(appContext, "isFirstTimeCheckIn", false);
				fetchCampaignInfo(appContext);

				Analytics.postMappedEvent(appContext, "gcc2025RewardPoints", params);
			}

			@Override
			public final void notifyFailure(@NonNull Request request, @Nullable Response okResponse, @NonNull String message, @Nullable Throwable throwable) {
				super.notifyFailure(request, okResponse, message, throwable);
				// Campaign info is refreshed on a transport failure too. httpStatusCode is 0 when
				// there is no response, and no resultStatus is set.
				fetchCampaignInfo(appContext);
				ArrayMap<String, Object> params = new ArrayMap<>();
				int code = okResponse == null ? 0 : okResponse.code();
				params.put("httpStatusCode", code);
				params.put("action", "gcc2025DailyCheckIn");
				Analytics.postMappedEvent(appContext, "gcc2025RewardPoints", params);
			}
		});
	}

	public static void fetchCampaignInfo(Context context) {
		String url = androidx.appcompat.app.f_2.c(context, new StringBuilder(), "&funcs=getCampaignInfo");
		// The same context serves as both the base and the caller context of the callback.
		ApiClient.getRequest(url, android.support.v4.media.a_2.m("campaign", "gcc2025"), new CampaignInfoCallback(context, context));
	}

	public static void fetchPointsHistory(final Context appContext) {
		String url = androidx.appcompat.app.f_2.c(appContext, new StringBuilder(), "&funcs=getPointsHistory");
        // Uses the one-argument ApiCallback constructor and no notifyFailure override, so failures
        // are handled only by the base class.
        ApiClient.getRequest(url, android.support.v4.media.a_2.m("currency", "gcc2025"), new ApiCallback(appContext) {
			@Override
			public final void onSuccess(@NonNull String response, @NonNull Response okResponse) {
				try {
					JSONObject obj = new JSONObject(response);
					JSONObject history = obj.getJSONObject("getPointsHistory");
					JSONArray items = history.getJSONArray("items");
					// 只取必要的資料
					JSONArray rewardArray = new JSONArray();
					JSONArray expenditureArray = new JSONArray();

					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.optJSONObject(i);
						if (item != null) {
							// Items with reward or expiration go to the reward list, and items
							// with only expenditure go to the other. Items with none of these
							// keys, and non-object entries, are dropped. An item with both reward
							// and expenditure goes only to the reward list.
							if (item.has("reward") || item.has("expiration")) {
								rewardArray.put(item);
							} else if (item.has("expenditure")) {
								expenditureArray.put(item);
							}
						}
					}
					// On a parse error this is never reached, so updateHistory is not called.
					PointsStore.getInstance().updateHistory(appContext, rewardArray, expenditureArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
        });
	}
}
