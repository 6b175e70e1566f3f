/*
 * Processes the daily login reward response. When rewardPoints.result.success is true, the
 * reported onDay is stored in user settings as "userContinueLoginDay". This callback and the day
 * are then handed to a PointUpdateRunnable on the UI thread, and a DailyLoginEvent is posted to
 * analytics. The point center and personal fragments are held on the callback for that runnable.
 */
package api;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.PointCenterFragment;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.DailyLoginEvent;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public final class RewardPointsCallback extends ApiCallback {
    public final Context context;
    public final PointCenterFragment pointCenterFragment;
    public final PersonalFragment personalFragment;

    public RewardPointsCallback(MainPage page, MainPage context, PointCenterFragment pointCenterFragment, PersonalFragment personalFragment) {
        super(page);
        this.context = context;
        this.pointCenterFragment = pointCenterFragment;
        this.personalFragment = personalFragment;
    }

    @Override
    public final void onSuccess(String json, Response response) {
        Context context = this.context;
        try {
            // As in the referral callback, a missing "rewardPoints" throws and is printed, while a
            // missing or unsuccessful result leaves settings and UI untouched.
            JSONObject result = new JSONObject(json).getJSONObject("rewardPoints").optJSONObject("result");
            if (result != null && result.optBoolean("success", false)) {
                int onDay = result.optInt("onDay");
                HashMap<String, Double> cachedValues = UserSettings.doubleCache;
                // The day is saved before the UI update and analytics event are queued, so both
                // see the stored value.
                UserSettings.putInt(onDay, context, "userContinueLoginDay");
                ((Activity) context).runOnUiThread(new PointUpdateRunnable(this, onDay));
                Analytics.getHandler(context).post(new DailyLoginEvent(onDay, context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
