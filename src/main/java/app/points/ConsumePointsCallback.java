/*
 * Handles the reply to a points-redemption request for one named item. A parsed reply is logged to
 * analytics, then handed with its success flag and type to RedeemResultRunnable on the caller
 * activity's UI thread. A parse error shows the generic error dialog through ShowDialogRunnable
 * kind 0. A transport failure shows that dialog directly and logs the HTTP code, or 0 when there
 * is no response.
 */
package app.points;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import live.free.tv.points.dialogs.SomethingWrongDialog;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;

import api.ApiCallback;

public final class ConsumePointsCallback extends ApiCallback {
	public final String itemName;
	public final Context callerContext;

	public ConsumePointsCallback(FragmentActivity context, FragmentActivity callerContext, String itemName) {
		super(context);
		this.itemName = itemName;
		this.callerContext = callerContext;
	}

	@Override
	public final void onSuccess(@NonNull String response, @NonNull final Response okResponse) {
		// The cast holds because the constructor accepts only a FragmentActivity as callerContext.
		Activity activity = (Activity) callerContext;
		ArrayMap<String, Object> params = new ArrayMap<>();
		params.put("httpStatusCode", okResponse.code());
		params.put("name", itemName);
		try {
			JSONObject root = new JSONObject(response);
			JSONObject rewardsObject = root.getJSONObject("consumePoints");
			JSONObject result = rewardsObject.getJSONObject("result");
			boolean success = result.optBoolean("success");
			String type = result.optString("type");
			params.put("resultStatus", success ? "success" : "failure");
			params.put("resultType", type);
			Analytics.postMappedEvent(callerContext, "gcc2025ConsumePoints", params);
			activity.runOnUiThread(new RedeemResultRunnable(this, success, type, result));
			// Returning here skips the error path below, which runs only after a JSONException.
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			params.put("resultStatus", "parsingError");
		}
		// On this path the error dialog is queued before the analytics event is posted, the
		// reverse of the success order.
		activity.runOnUiThread(new ShowDialogRunnable(callerContext, 0));
		Analytics.postMappedEvent(callerContext, "gcc2025ConsumePoints", params);
	}

	@Override
	public final void notifyFailure(@NonNull Request request, @Nullable Response okResponse, @NonNull String message, @Nullable Throwable throwable) {
		super.notifyFailure(request, okResponse, message, throwable);
		Context appContext = this.callerContext;
		// Shown without runOnUiThread, on whichever thread notifyFailure runs.
		new SomethingWrongDialog(appContext).show();
		ArrayMap<String, Object> params = new ArrayMap<>();
		int code = okResponse == null ? 0 : okResponse.code();
		params.put("httpStatusCode", code);
		params.put("name", itemName);
		Analytics.postMappedEvent(appContext, "gcc2025ConsumePoints", params);
	}
}
