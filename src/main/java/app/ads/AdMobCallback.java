/*
 * Handles AdMob full-screen events for an interstitial held by a PricedAd. A failure to show is
 * logged with the error message. On show, the held ad is cleared, the show is recorded in
 * AdConditions, and an impression event with condition, source, fast-pass count and launch flag is
 * posted on the analytics handler. On dismiss, the manager's pending task runs once, the return
 * time is stored, and the ad reloads when enabled.
 */
package app.ads;

import android.content.Context;
import android.util.ArrayMap;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.HashMap;
import java.util.Map;

import app.ads.tracking.AdImpressionEvent;
import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;

import org.json.JSONObject;

public final class AdMobCallback extends FullScreenContentCallback {
  public final InterstitialManager.PricedAd.AdLoadCallback state;

  public AdMobCallback(InterstitialManager.PricedAd.AdLoadCallback state) {
    super();
    this.state = state;
  }

  @Override
  public void onAdFailedToShowFullScreenContent(AdError adError) {
    InterstitialManager.PricedAd ref = state.owner;

    Analytics.postFiveStringEvent(
        ref.context,
        "interstitial",
        ref.adKey,
        ref.adUnitId,
        "adMob",
        adError.getMessage()
    );
  }

  @Override
  public void onAdShowedFullScreenContent() {

    InterstitialManager.PricedAd state = this.state.owner;
    state.ad = null;

    // 儲存示廣告條件
    AdConditions.recordShown(state.context, state.placement);

    // Read after recordShown, so this finds the condition name stored by shouldShowInterstitial
    // for this placement, or an empty string when there is none.
    JSONObject conditions = AdConditions.loadLastConditions(state.context).optJSONObject(state.placement);

    // 如果 conditions == null 则 conditionStr = ""
    String conditionStr = conditions != null ? conditions.optString("condition") : "";

    final ArrayMap<String, Object> params = new ArrayMap<>();

    params.put("condition", conditionStr);
    params.put("from", state.manager.source);

    // The fast-pass count is only attached when the source name contains "FastPass".
    if (state.manager.source.contains("FastPass")) {
      params.put("fastPassShowCount", state.manager.fastPassCount);
    }
    if (state.placement.equals("enterApp")) {
      params.put("isLaunch", UserSettings.isSessionAtThreshold(state.context));
    }
    final Context context = state.context;
    Analytics.getHandler(context)
            .post(
                    new AdImpressionEvent(
                            state.price, context, state.adKey, state.adUnitId, "adMob", params));
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    final Map<String, Object> logMap = new HashMap<>() {
      {
        put("mShouldAutoLoad", state.owner.enabled);
      }
    };

    InterstitialManager.PricedAd state = this.state.owner;
    // The pending task runs once and is then cleared, so a later dismissal does not repeat it.
    Runnable task = state.manager.pendingTask;
    if (task != null) {
      task.run();
      state.manager.pendingTask = null;
    }

    // 廣告返回時記錄
    UserSettings.setLastAdReturn(System.currentTimeMillis(), state.context);
    // 重新加載廣告
    if (state.enabled) {
      state.load();
    }
  }
}
