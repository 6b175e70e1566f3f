/*
 * Handles the server reply to a theme purchase started by ThemeBuyClickListener. On a reported
 * success it switches the row from buy to apply, refreshes the point balance and marks the theme
 * unlocked. On a failure it shows a not-enough-points dialog or a retry toast. Each parsed reply,
 * and each request failure, is also logged to Analytics as a buy event flagged with the unlock
 * state.
 */
package app.theme2;

import android.content.Context;
import android.view.View;

import api.ApiCallback;
import api.ApiClient;

import app.ads.tracking.Analytics;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import ui.listeners.DialogFactory;

public final class PurchaseCallback extends ApiCallback {
    @Override
    public final void onSuccess(String body, Response response) {
        boolean success;
        // Kept when the reply has no result object. A present result replaces it with its type
        // field, which is an empty string if that field is absent.
        String failureReason = "retryLater";

        try {
            JSONObject json = new JSONObject(body);
            JSONObject consume = json.optJSONObject("consumePoints");
            if (consume != null) {
                JSONObject result = consume.optJSONObject("result");
                if (result != null) {
                    success = result.optBoolean("success");
                    failureReason = result.optString("type");
                } else {
                    success = false;
                }
            } else
                success = false;

            ThemeBuyClickListener listener = this.outer;
            if (success) {
                ThemeListAdapter.ThemeViewHolder holder = listener.holder;
                holder.buyButton.setVisibility(View.GONE);
                holder.applyButton.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.GONE);
                holder.pointIcon.setVisibility(View.GONE);

                ApiClient.getPointsInfo(listener.adapter.context);
                listener.item.unlocked = true;
            } else {
                // Only the type PointNotEnough gets the dedicated dialog; any other failure,
                // including a missing result, gets the generic toast.
                if (failureReason.equals("PointNotEnough")) {
                    DialogFactory.getNotEnoughPointsToUnlockDialog(listener.adapter.context).show();
                } else {
                    TvUtils.showToast(0, listener.adapter.context.getString(R.string.retry_later));
                }
            }

            Context context = listener.adapter.context;
            ThemeItem item = listener.item;
            // Sent after both branches; it reports item.unlocked, which this method sets to true
            // only on success.
            Analytics.postFlaggedEvent(context, "buy", item.info.name, item.unlocked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable t) {
        super.notifyFailure(request, response, body, t);
        ThemeBuyClickListener listener = this.outer;
        TvUtils.showToast(0, listener.adapter.context.getString(R.string.retry_later));
        Analytics.postFlaggedEvent(listener.adapter.context, "buy", listener.item.info.name, false);
    }

    public PurchaseCallback(final ThemeBuyClickListener callbackaouter, Context context) {
        super(context, true);
        this.outer = callbackaouter;
    }

    public final ThemeBuyClickListener outer;
}
