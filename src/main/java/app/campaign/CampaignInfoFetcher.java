/*
 * Requests the campaign's "getCampaignInfo" data from the API with a campaign parameter and, on
 * success, passes the returned "getCampaignInfo" object to CampaignConfigCache to be saved for the
 * given context. Failures get only the base ApiCallback handling.
 */
package app.campaign;

import android.content.Context;

import androidx.appcompat.app.f_2;

import api.ApiCallback;
import api.ApiClient;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class CampaignInfoFetcher {
    public static void fetchCampaignInfo(final Context context) {
        ApiClient.getRequest(f_2.c(context, new StringBuilder(), "&funcs=getCampaignInfo"),
                android.support.v4.media.a_2.m("campaign", "fboxJp2042"), new ApiCallback(context) {
            @Override
            public final void notifyFailure(Request request, Response response, String body, Throwable th) {
                super.notifyFailure(request, response, body, th);
            }

            @Override
            public final void onSuccess(String body, Response response) {
                try {
                    // getJSONObject throws when the body is not JSON or has no "getCampaignInfo"
                    // object, so the catch below skips saving and the cached info stays as it was.
                    JSONObject jSONObject = new JSONObject(body).getJSONObject("getCampaignInfo");
                    CampaignConfigCache cache = CampaignConfigCache.getInstance();
                    cache.getClass();
                    CampaignConfigCache.saveCampaignInfo(context, jSONObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
