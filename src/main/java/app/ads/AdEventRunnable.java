/*
 * Runs one of several small side tasks picked by kind. Kind 0 writes the last-ad snapshot to its
 * file, 1 shows an error dialog, 2 and 3 log named events, and any other value logs the
 * player-open event.
 */
package app.ads;

import android.content.Context;

import app.ads.tracking.Analytics;
import live.free.tv.points.dialogs.SomethingWrongDialog;
import live.free.tv.utils.TvUtils;

/** 廣告相關系統事件回調 */
public final class AdEventRunnable implements Runnable {
  public final Context context;

  public final int kind;

  public AdEventRunnable(Context context, int kind) {
    this.kind = kind;
    this.context = context;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        {
          Context context = this.context;
          // Holding conditionsLock keeps recordShown and shouldShowInterstitial from changing the
          // snapshot while it is serialized.
          synchronized (AdConditions.conditionsLock) {
            TvUtils.writeFileText(
                context, "freetv_last_ad_conditions.json", AdConditions.lastConditions.toString());
          }
        }
        break;
      case 1:
        new SomethingWrongDialog(context).show();
        break;
      case 2:
        Analytics.logEvent(context, "openAppByEmail", null);
        break;
      case 3:
        Analytics.logEvent(context, "aggregatedPushShow", null);
        break;
      default:
        Analytics.logEvent(context, "playerOpen", null);
    }
  }
}
