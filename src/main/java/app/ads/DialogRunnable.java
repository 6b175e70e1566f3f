/*
 * Kind 0 writes the last-ad snapshot to its file under conditionsLock, the same work as
 * AdEventRunnable kind 0, and is what shouldShowInterstitial schedules after storing a met
 * condition. Any other kind shows a redeem-success dialog.
 */
package app.ads;

import android.content.Context;

import live.free.tv.fennetia.rewardTicketCampaign.FenneTiaRedeemCoffeeSuccessDialog;
import live.free.tv.utils.TvUtils;

public final class DialogRunnable implements Runnable {
  public final Context context;

  public final int kind;

  public DialogRunnable(Context context, int kind) {
    this.kind = kind;
    this.context = context;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        {
          Context context = this.context;
          synchronized (AdConditions.conditionsLock) {
            TvUtils.writeFileText(
                context, "freetv_last_ad_conditions.json", AdConditions.lastConditions.toString());
          }
        }
        break;
      default:
        new FenneTiaRedeemCoffeeSuccessDialog(context).show();
    }
  }
}
