/*
 * Handles the server's reply to a points-consuming request for the "freeCoffee" item, tagging
 * every analytics event "fboxJp2042ConsumePoints" with the HTTP status code. A purchase counts
 * only when the result reports success with type "ExpenditureBuyingSuccess". That case records the
 * spend in CampaignConfigCache and shows DialogRunnable. Every other reply, including a parse
 * error, shows SettingsRunnable instead. Each onSuccess outcome then refetches campaign info
 * through CampaignInfoFetcher. On a failure, AdEventRunnable runs and the event is logged without
 * a refetch.
 */
package app.campaign;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import app.ads.AdEventRunnable;
import app.ads.DialogRunnable;
import app.ads.SettingsRunnable;

import app.ads.tracking.Analytics;

import api.ApiCallback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsumePointsCallback extends ApiCallback {
    /**
     * Context for UI work and analytics; it is cast to Activity before runOnUiThread, so it must
     * be an Activity or a ClassCastException follows.
     */
    public final Context context4;

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable th) {
        super.notifyFailure(request, response, body, th);
        Context context = this.context4;
        ((Activity) context).runOnUiThread(new AdEventRunnable(context, 1));
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // A failure can arrive without a Response, so the code 0 stands for that case in the
        // event.
        arrayMap.put("httpStatusCode", Integer.valueOf(response == null ? 0 : response.code()));
        arrayMap.put("name", "freeCoffee");
        Analytics.postMappedEvent(context, "fboxJp2042ConsumePoints", arrayMap);
    }

    @Override
    public final void onSuccess(String body, Response response) {
        String statusKey = "resultStatus";
        String status = "success";
        Context context = this.context4;
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // Unlike notifyFailure, this assumes a non-null response.
        arrayMap.put("httpStatusCode", Integer.valueOf(response.code()));
        arrayMap.put("name", "freeCoffee");
        try {
            JSONObject jSONObject = new JSONObject(body).getJSONObject("consumePoints").getJSONObject("result");
            // The variable status still holds "success" here, so this reads the "success" flag.
            // optBoolean returns false when the flag is absent, so a missing flag counts as
            // failure.
            boolean optBoolean = jSONObject.optBoolean(status);
            String optString = jSONObject.optString("type");
            if (!optBoolean) {
                status = "failure";
            }
            arrayMap.put(statusKey, status);
            arrayMap.put("resultType", optString);
            // Both checks must pass. For example, success=true with type "Other" logs resultStatus
            // "success" and resultType "Other", but it then falls through to the SettingsRunnable
            // path at the end.
            if (optBoolean && optString.equals("ExpenditureBuyingSuccess")) {
                CampaignConfigCache.getInstance().getClass();
                CampaignConfigCache.onPointsConsumed(context);
                ((Activity) context).runOnUiThread(new DialogRunnable(context, 1));
                Analytics.postMappedEvent(context, "fboxJp2042ConsumePoints", arrayMap);
                // Refetches after the spend so the cached campaign info reflects the new points
                // balance from the server.
                CampaignInfoFetcher.fetchCampaignInfo(context);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only the getJSONObject chain can throw here, so resultType is missing from the event
            // in this case.
            arrayMap.put(statusKey, "parsingError");
            CampaignInfoFetcher.fetchCampaignInfo(context);
            ((Activity) context).runOnUiThread(new SettingsRunnable(context, 1));
            Analytics.postMappedEvent(context, "fboxJp2042ConsumePoints", arrayMap);
            return;
        }
        // Reached when the reply parsed but was not a buying success.
        CampaignInfoFetcher.fetchCampaignInfo(context);
        ((Activity) context).runOnUiThread(new SettingsRunnable(context, 1));
        Analytics.postMappedEvent(context, "fboxJp2042ConsumePoints", arrayMap);
    }

    public ConsumePointsCallback(Context context, Context context4) {
        super(context);
        this.context4 = context4;
    }
}
