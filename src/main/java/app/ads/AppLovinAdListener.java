/*
 * Listens to AppLovin MAX events for one interstitial placement of an InterstitialManager. On
 * load, it prices the ad and, except for "share", queues a candidate when the price reaches the
 * manager's minimum, then posts load analytics. On display, it records the show in AdConditions
 * and posts an impression event; on click, it posts the same parameters with the price. On hide,
 * it runs the manager's pending task once and stores the return time; load failures post the error
 * message, and display failures do nothing.
 */
package app.ads;

import android.content.Context;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

import app.ads.tracking.AdImpressionEvent;
import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;

import org.json.JSONObject;

public final class AppLovinAdListener implements MaxAdListener {
  public final Context context;
  public final String placement;
  public final String network;
  public final String event;
  public final InterstitialManager owner;
  /**
   * Price from the most recent onAdLoaded; it stays 0 until the first load and is attached to the
   * impression and click events.
   */
  public float price;

  public AppLovinAdListener(InterstitialManager manager, AppCompatActivity context, String placement) {
    this.owner = manager;
    this.context = context;
    this.placement = placement;
    // Empty for placements that mapEvent does not list.
    this.event = AdConditions.mapEvent(placement);
    this.network = "appLovin";
    this.price = 0f;
  }

  @Override
  public void onAdLoaded(MaxAd maxAd) {
    final Map<String, Object> params = new HashMap<>();

    final InterstitialManager me = owner;
    final Context context = this.context;
    price = me.getPriceMs(context, placement);

    // Example: minPrice 50 and price 60 add a candidate for "enterApp", while price 40 does not.
    // Queued candidates raise headPrice in shouldShowInterstitial.
    if (!placement.equals("share") && price >= me.minPrice) {
      me.candidates.add(new InterstitialManager.Candidate(placement, price));
    }
    // Two load events are posted: a timed one carrying the price, then a plain one.
    Analytics.postTimedFourEvent(
        price, context, "interstitial", event, maxAd.getAdUnitId(), network
    );

    Analytics.postFourStringEvent(
        context, "interstitial", event, maxAd.getAdUnitId(), network
    );

  }

  @Override
  public void onAdDisplayed(MaxAd ad) {
    final ArrayMap<String, Object> params = new ArrayMap<>();
    final Context context = this.context;

    // 儲存示廣告條件
    final String adType =
        AdConditions.isShareInterstitialEnabled(context) ? owner.lastType : placement;
    AdConditions.recordShown(context, adType);

    JSONObject conditions =
        AdConditions.isShareInterstitialEnabled(context)
            ? AdConditions.loadLastConditions(context).optJSONObject(owner.lastType)
            : AdConditions.loadLastConditions(context).optJSONObject(placement);
    // 如果 conditions == null 则 conditionStr = ""
    String conditionStr = conditions != null ? conditions.optString("condition") : "";

    params.put("condition", conditionStr);
    params.put("from", owner.source);
    if (owner.source.contains("FastPass")) {
      params.put("fastPassShowCount", owner.fastPassCount);
    }
    // The launch flag is added when either the placement or the manager's lastType is "enterApp".
    if (placement.equals("enterApp") || owner.lastType.equals("enterApp")) {
      params.put("isLaunch", UserSettings.isSessionAtThreshold(context));
    }

    Analytics.getHandler(context)
            .post(
                    new AdImpressionEvent(
                            price, context, event, ad.getAdUnitId(), network, params));
  }

  @Override
  public void onAdHidden(MaxAd ad) {
    final InterstitialManager me = owner;
    Runnable task = me.pendingTask;
    if (task != null) {
      task.run();
      me.pendingTask = null;
    }

    // 廣告返回時記錄
    UserSettings.setLastAdReturn(System.currentTimeMillis(), context);
  }

  @Override
  public void onAdLoadFailed(String adUnitId, MaxError error) {
    // A load failure posts the error message, followed by the same plain event as a successful
    // load.
    Analytics.postFiveStringEvent(
        context, "interstitial", event, adUnitId, network, error.getMessage()
    );

    Analytics.postFourStringEvent(context, "interstitial", event, adUnitId, network);
  }

  @Override
  public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {}

  @Override
  public void onAdClicked(MaxAd maxAd) {
    // Builds the same parameters as onAdDisplayed but does not record a show.
    final Context context = this.context;
    JSONObject conditions =
        AdConditions.isShareInterstitialEnabled(context)
            ? AdConditions.loadLastConditions(context).optJSONObject(owner.lastType)
            : AdConditions.loadLastConditions(context).optJSONObject(placement);
    // 如果 conditions == null 则 conditionStr = ""
    String conditionStr = conditions != null ? conditions.optString("condition") : "";
    final ArrayMap<String, Object> map = new ArrayMap<>();
    map.put("condition", conditionStr);
    map.put("from", owner.source);

    if (owner.source.contains("FastPass")) {
      map.put("fastPassShowCount", owner.fastPassCount);
    }
    if (placement.equals("enterApp") || owner.lastType.equals("enterApp")) {
      map.put("isLaunch", UserSettings.isSessionAtThreshold(context));
    }
    Analytics.postTimedEvent(
        price, context, "interstitial", event, maxAd.getAdUnitId(), network, map
    );
  }
}
