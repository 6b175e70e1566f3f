/*
 * Handles the reply to redeeming an invitation code. The server's invitation message is shown in a
 * ResponseDialog before the reward part is read. If the reward reports success, the reward
 * campaign is enabled in user settings and the code is stored as inviter. Alarm 106 is then
 * replaced by 107 for the next evening, and the last reward's balance is stored and shown in a
 * snackbar. The outcome, the code and the invitation type go into one analytics event.
 */
package app.points;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import live.free.tv.points.dialogs.ResponseDialog;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.storage.settings.SnackbarHelper;
import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;
import push.PushUtils;

import api.ApiCallback;

public final class InviteFriendCallback extends ApiCallback {

	public final String invitationCode;
	public final Context callerContext;

	public InviteFriendCallback(Context context, Context callerContext, String invitationCode) {
		super(context, true);
		this.invitationCode = invitationCode;
		this.callerContext = callerContext;
	}

	@Override
	public final void onSuccess(@NonNull String response, @NonNull Response okResponse) {
		final Context callerContext = this.callerContext;
		ArrayMap<String, Object> params = new ArrayMap<>();
		params.put("httpStatusCode", okResponse.code());
		params.put("invitationCode", invitationCode);
		try {
			JSONObject obj = new JSONObject(response);
			JSONObject result = obj.getJSONObject("inviteFriend");
			JSONObject invitation = result.getJSONObject("invitation");
			String message = invitation.optString("message");
			// Shown before the reward object is parsed, so it appears even when the reward is
			// missing or unsuccessful.
			new ResponseDialog(callerContext, message, null).show();

			JSONObject reward = result.getJSONObject("reward");
			if (reward.optBoolean("success")) {
				JSONObject settings = UserSettings.getRewardCampaignSettings(callerContext);
				// The inner catch keeps a failed put from skipping the steps below, and the
				// settings object is saved either way.
				try {
					settings.put("enable", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UserSettings.setRewardCampaignSettings(callerContext, settings);
				// The check-in and daily-watch callbacks read this stored inviter when they choose
				// which alarm to schedule.
				PointsStore.getInstance().setInviter(callerContext, invitationCode);

				PushUtils pushUtils = PushUtils.getInstance();
				//清闹鐘
				pushUtils.cancelAlarm(106, callerContext);
				pushUtils.scheduleAlarm(107, callerContext, TvUtils.getNextEveningTime());

				JSONArray rewards = reward.getJSONArray("rewards");
				if (rewards.length() > 0) {
					JSONObject rewardObject = rewards.getJSONObject(rewards.length() - 1);
					String currency = rewardObject.optString("currency");
					long balance = rewardObject.optLong("balance");
					long amount = rewardObject.optLong("amount");
					PointsStore.getInstance().setCurrentBalance(balance, currency, callerContext);
					SnackbarHelper snackbarHelper = SnackbarHelper.getInstance();
					snackbarHelper.showRewardSnackbar(amount, callerContext, callerContext.getString(R.string.snackbar_reward_referral_gift_title), null);

					params.put("currency", currency);
					params.put("amount", amount);
					params.put("balance", balance);
				}
				params.put("resultStatus", "success");
			} else {
				params.put("resultStatus", "failure");
			}
			// Set for both success and failure, but skipped on a parse error because the catch
			// jumps past it.
			params.put("resultType", invitation.optString("type"));
		} catch (JSONException e) {
			e.printStackTrace();
			params.put("resultStatus", "parsingError");
		}
		Analytics.postMappedEvent(callerContext, "gcc2025InviteFriend", params);
	}

	@Override
	public final void notifyFailure(@NonNull Request request, @Nullable Response okResponse, @NonNull String message, @Nullable Throwable throwable) {
		super.notifyFailure(request, okResponse, message, throwable);
		ArrayMap<String, Object> params = new ArrayMap<>();
		// 0 stands for no response, and no resultStatus is added on this path.
		int code = okResponse == null ? 0 : okResponse.code();
		params.put("httpStatusCode", code);
		params.put("invitationCode", invitationCode);
		Analytics.postMappedEvent(callerContext, "gcc2025InviteFriend", params);
	}
}
