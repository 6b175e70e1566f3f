/*
 * Handles the server reply to a limited-reward request. On success it parses rewardPoints and,
 * when the server reports success, takes the last reward entry as the latest one. It pushes that
 * balance into PointsStore, stamps the gcc2025DailyCheckIn time, and shows a reward snackbar. A
 * server-declined result shows the server's message instead, and unparsable JSON counts as a
 * failure. Every path posts one gcc2025LimitedReward analytics event carrying the HTTP status, the
 * merchandise and a result status.
 */
package app.points;

import android.content.Context;
import android.util.ArrayMap;

import androidx.fragment.app.FragmentActivity;

import app.ads.tracking.Analytics;
import app.storage.settings.SnackbarHelper;

import api.ApiCallback;

import live.free.tv.points.dialogs.ResponseDialog;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LimitedRewardCallback extends ApiCallback {
    public final String merchandise;
    /**
     * Used for the dialogs, the snackbar, the store writes and the analytics calls. It is separate
     * from the activity handed to the superclass.
     */
    public final Context context;
    public final Runnable successCallback;
    public final Runnable failureCallback;

    public LimitedRewardCallback(
            FragmentActivity activity,
            String merchandise,
            FragmentActivity context,
            Runnable successCallback,
            Runnable failureCallback) {
        super(activity, true);
        this.merchandise = merchandise;
        this.context = context;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    /**
     * Lets the superclass react first, then runs the caller's failure hook, and finally logs the
     * failure; there is no resultStatus on this path.
     */
    @Override
    public void notifyFailure(Request request, Response response, String errorBody, Throwable t) {
        super.notifyFailure(request, response, errorBody, t);
        if (failureCallback != null) {
            failureCallback.run();
        }

        ArrayMap<String, Object> attributes = new ArrayMap<>();
        // Zero stands for "no HTTP response", as happens when the request failed before the server
        // answered.
        attributes.put("httpStatusCode", response == null ? 0 : response.code());
        attributes.put("merchandise", merchandise);
        Analytics.postMappedEvent(context, "gcc2025LimitedReward", attributes);
    }

    @Override
    public void onSuccess(String result, Response response) {
        Context context = this.context;
        ArrayMap<String, Object> arguments = new ArrayMap<>();
        arguments.put("httpStatusCode", response.code());
        arguments.put("merchandise", merchandise);

        try {
            // getJSONObject throws when rewardPoints or result is absent, which sends control to
            // the parsingError branch.
            JSONObject rewardPoints = new JSONObject(result).getJSONObject("rewardPoints");
            JSONObject resultJson = rewardPoints.getJSONObject("result");
            if (!resultJson.optBoolean("success")) {
                // The success callback is passed to the dialog rather than run here. Whatever the
                // dialog does with it decides what follows a declined reward.
                new ResponseDialog(context, resultJson.optString("message"), successCallback).show();
                arguments.put("resultStatus", "failure");
            } else {
                JSONArray rewards = rewardPoints.getJSONArray("rewards");
                if (rewards.length() > 0) {
                    // The last element is treated as the newest reward; for example, with three
                    // entries the one at index 2 supplies the currency, balance and amount.
                    JSONObject reward = rewards.getJSONObject(rewards.length() - 1);
                    String currency = reward.optString("currency");
                    long balance = reward.optLong("balance");
                    long amount = reward.optLong("amount");

                    // setCurrentBalance also posts a BalanceChangedEvent, so balance views refresh
                    // before the snackbar appears.
                    PointsStore.getInstance().setCurrentBalance(balance, currency, context);
                    PointsStore.getInstance().saveTimestamp(context, "gcc2025DailyCheckIn");

                    SnackbarHelper.getInstance().showRewardSnackbar(
                            amount, context, context.getString(R.string.snackbar_reward_limited_reward_title), null);

                    arguments.put("currency", currency);
                    arguments.put("amount", amount);
                    arguments.put("balance", balance);
                }

                // Runs even when the rewards array is empty, because the server already reported
                // success.
                if (successCallback != null) {
                    successCallback.run();
                }
                arguments.put("resultStatus", "success");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (failureCallback != null) {
                failureCallback.run();
            }
            arguments.put("resultStatus", "parsingError");
        }

        Analytics.postMappedEvent(context, "gcc2025LimitedReward", arguments);
    }
}
