/*
 * Runs one side task picked by kind. Kind 0 writes the cached ad settings to their file (scheduled
 * by setSettings), 1 shows an error dialog, 2 rewrites stored interests from the recorded interest
 * events, and 3 and any other value log named events.
 */
package app.ads;

import android.content.Context;

import app.ads.tracking.Analytics;
import live.free.tv.points.dialogs.SomethingWrongDialog;
import live.free.tv.utils.TvUtils;

import org.json.JSONArray;

import app.storage.settings.RecommendationStore;

/** 廣告相關系統事件回調 */
public final class SettingsRunnable implements Runnable {
  public final Context context;

  public final int kind;

  public SettingsRunnable(Context context, int kind) {
    this.kind = kind;
    this.context = context;
  }

  /**
   * Interest events are read before taking RecommendationStore.lock, and only the update runs
   * inside it.
   */
  private void persistSettings() {
    Context context = this.context;
    JSONArray items = RecommendationStore.getInterestEvents(context);
    synchronized (RecommendationStore.lock) {
      RecommendationStore.updateInterests(context, items);
    }
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        {
          Context context = this.context;
          // setSettings assigns under this same lock, so whichever settings object is current when
          // the lock is taken gets written whole.
          synchronized (AdConditions.settingsLock) {
            TvUtils.writeFileText(
                context, "freetv_ad_settings.json", AdConditions.settings.toString());
          }
        }
        break;
      case 1:
        new SomethingWrongDialog(context).show();
        break;
      case 2:
        persistSettings();
        break;
      case 3:
        Analytics.logEvent(context, "setLandingPageProblem", null);
        break;
      default:
        Analytics.logEvent(context, "instructionSkipButtonClick", null);
        break;
    }
  }
}
