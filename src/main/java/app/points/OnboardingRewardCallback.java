/*
 * Handles the onboarding reward reply. A success result records a fixed value of 1 under the
 * onboarding key, then stores the balance from the last reward entry, and no dialog or snackbar is
 * shown. Success, failure and parse-error results each post one gcc2025RewardPoints event tagged
 * with the onboarding action, which carries currency, amount and balance when a reward came back.
 */
package app.points;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;

import api.ApiCallback;

public final class OnboardingRewardCallback extends ApiCallback {
	public final Context callerContext;

	public OnboardingRewardCallback(Context context, Context callerContext) {
		super(context);
		this.callerContext = callerContext;
	}

	@Override
	public final void onSuccess(@NonNull String response, @NonNull final Response okResponse) {
		final Context callerContext = this.callerContext;
		final ArrayMap<String, Object> params = new ArrayMap<>();
		params.put("httpStatusCode", okResponse.code());
		params.put("action", "gcc2025Onboarding");
		try {
			JSONObject obj = new JSONObject(response);
			JSONObject rewardPoints = obj.getJSONObject("rewardPoints");
			JSONObject result = rewardPoints.getJSONObject("result");
			if (result.optBoolean("success")) {
				// 1 is passed where the other reward callbacks pass a day or watch count from the
				// server.
				PointsStore.getInstance().markDateTime(1, callerContext, "gcc2025Onboarding");

				JSONArray rewards = rewardPoints.getJSONArray("rewards");
				// An empty rewards array still counts as success; only the balance update and the
				// reward fields are skipped.
				if (rewards.length() > 0) {
					JSONObject reward = rewards.getJSONObject(rewards.length() - 1);
					String currency = reward.optString("currency");
					long balance = reward.optLong("balance");
					long amount = reward.optLong("amount");
					PointsStore.getInstance().setCurrentBalance(balance, currency, callerContext);
					params.put("currency", currency);
					params.put("amount", amount);
					params.put("balance", balance);
				}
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
		params.put("action", "gcc2025Onboarding");
		Analytics.postMappedEvent(this.callerContext, "gcc2025RewardPoints", params);
	}
}
