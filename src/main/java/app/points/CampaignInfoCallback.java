/*
 * Receives the campaign-info API response, takes its getCampaignInfo object and passes it to the
 * shared PointsStore under a fixed campaign name, using the caller's context. A parse error is
 * only printed, and transport failures go to the base class unchanged.
 */
package app.points;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;

public final class CampaignInfoCallback extends ApiCallback {
	public final Context callerContext;
	public final String campaignName;

	public CampaignInfoCallback(Context context, Context callerContext) {
		super(context);
		this.callerContext = callerContext;
		// Fixed value, so every instance stores its data under this same key.
		this.campaignName = "gcc2025";
	}

	@Override
	public final void onSuccess(@NonNull String response, @NonNull final Response okResponse) {
		try {
			JSONObject obj = new JSONObject(response);
			// 取出 getCampaignInfo 物件的 JSONObject
			JSONObject campaign = obj.getJSONObject("getCampaignInfo");
			PointsStore.getInstance().updateCampaignInfo(this.callerContext, campaignName, campaign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void notifyFailure(@NonNull Request request, @Nullable Response okResponse, @NonNull String message, @Nullable Throwable throwable) {
		super.notifyFailure(request, okResponse, message, throwable);
	}
}
