/*
 * Processes the daily-login reward reply. On success it reads the 1-based "onDay" and runs a UI
 * task on the activity's thread. It posts an EntryEarnedEvent for that day. It then looks up
 * campaignInfo.fbox2042.dailyLoginReward in CampaignConfigCache, and a positive value for that day
 * is granted as entries through FenneTiaSdk and logged as "fboxJp2042EarnEntry". Whatever the
 * parse outcome, onSuccess ends by refetching campaign info and logging "fboxJp2042DailyLogin"
 * with the status code and resultStatus. notifyFailure only logs that event, using code 0 when
 * there is no response.
 */
package app.campaign;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import app.ads.tracking.Analytics;

import api.ApiCallback;

import app.fennetia.sdk.FenneTiaSdk;

import events.EntryEarnedEvent;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DailyLoginCallback extends ApiCallback {
    /**
     * Used for analytics, config lookups and entry grants; on the success path it is cast to
     * Activity, so it must be an Activity.
     */
    public final Context context2;

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable th) {
        super.notifyFailure(request, response, body, th);
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("httpStatusCode", Integer.valueOf(response == null ? 0 : response.code()));
        arrayMap.put("action", "fboxJp2042DailyLogin");
        Analytics.postMappedEvent(this.context2, "fboxJp2042DailyLogin", arrayMap);
    }

    @Override
    public final void onSuccess(String body, Response response) {
        Context context = this.context2;
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("httpStatusCode", Integer.valueOf(response.code()));
        arrayMap.put("action", "fboxJp2042DailyLogin");
        try {
            JSONObject jSONObject = new JSONObject(body).getJSONObject("rewardPoints").getJSONObject("result");
            if (jSONObject.optBoolean("success")) {
                // getInt throws when "onDay" is missing or not numeric, which jumps to the
                // parsingError branch before any UI task, event or grant happens.
                final int i = jSONObject.getInt("onDay");
                ((Activity) context).runOnUiThread(new androidx.core.content.res.b_2(i, 1, context));
                arrayMap.put("resultStatus", "success");
                arrayMap.put("onDay", Integer.valueOf(i));
                EventBus.getDefault().post(new EntryEarnedEvent("onDay", i));
                CampaignConfigCache.getInstance().getClass();
                // Any level of the campaignInfo.fbox2042 path may be absent; each null check below
                // skips the grant and still lets the login event be logged.
                JSONObject optJSONObject = CampaignConfigCache.getConfig(context).optJSONObject("campaignInfo");
                if (optJSONObject != null) {
                    optJSONObject = optJSONObject.optJSONObject("fbox2042");
                }
                if (optJSONObject != null) {
                    JSONArray rewards = optJSONObject.optJSONArray("dailyLoginReward");
                    if (rewards != null) {
                        // onDay is 1-based while the array is 0-based. With rewards [1,1,2], day 3
                        // reads index 2 and grants 2 entries. Day 5 is out of range, so optInt
                        // returns 0 and the grant is skipped.
                        int entryNum = rewards.optInt(i - 1);
                        if (entryNum > 0) {
                            FenneTiaSdk.earnEntry(this.context2, entryNum, 0, 0, null, null);
                            ArrayMap<String, Object> arrayMap2 = new ArrayMap<>();
                            arrayMap2.put("task", "dailyLogin");
                            arrayMap2.put("entryNum", Integer.valueOf(entryNum));
                            Analytics.postMappedEvent(context, "fboxJp2042EarnEntry", arrayMap2);
                        }
                    }
                }
            } else {
                arrayMap.put("resultStatus", "failure");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            arrayMap.put("resultStatus", "parsingError");
        }
        // Runs after success, failure and parse error alike, so the cached campaign info is
        // refreshed even when no reward was given.
        CampaignInfoFetcher.fetchCampaignInfo(context);
        Analytics.postMappedEvent(context, "fboxJp2042DailyLogin", arrayMap);
    }

    public DailyLoginCallback(Context context, Context context2) {
        super(context);
        this.context2 = context2;
    }
}
