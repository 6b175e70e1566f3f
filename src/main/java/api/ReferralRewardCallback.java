/*
 * Reacts to the reward points response for a referral. Only when rewardPoints.result.success is
 * true does it post a ButtonClickEvent carrying the referrer string to the analytics handler. A
 * missing rewardPoints object throws JSONException, which is printed; a missing result or a false
 * flag does nothing.
 */
package api;

import android.content.Context;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.ButtonClickEvent;

public final class ReferralRewardCallback extends ApiCallback {
    public final Context context;
    public final String referrer;

    public ReferralRewardCallback(Context baseContext, Context context, String referrer) {
        super(baseContext, false);
        this.context = context;
        this.referrer = referrer;
    }

    @Override
    public final void onSuccess(String json, Response response) {
        try {
            // getJSONObject throws when "rewardPoints" is missing, while optJSONObject returns
            // null for a missing "result"; the null check below covers that case.
            JSONObject result = new JSONObject(json).getJSONObject("rewardPoints").optJSONObject("result");
            if (result != null && result.optBoolean("success", false)) {
                Context context = this.context;
                String referrer = this.referrer;
                Analytics.getHandler(context).post(new ButtonClickEvent(referrer, context, 1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
