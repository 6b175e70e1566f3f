/*
 * Handles a tap on a gift card in the same way as the carousel and banner listeners, tagging the
 * analytics event and the navigation with card and giftCard. On the first tap, while the rule flag
 * is set, the flag is cleared before the onboarding dialog opens for the tapped gift; later taps
 * post a sticky participate event instead.
 */
package app.fennetia.gift;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import api.UriSchemeHandler;

import app.fennetia.sdk.FenneTiaSdk;

import java.util.HashMap;

import live.free.tv.fennetia.FenneTiaOnboardingDialog;

import app.ads.tracking.Analytics;
import app.ads.tracking.DefaultFlags;
import org.greenrobot.eventbus.EventBus;

public final class GiftCardClickListener implements View.OnClickListener {
  public final int position;
  public final FenneTiaManager manager;
  public final Context context;

  public GiftCardClickListener(FenneTiaManager manager, Context context, int index) {
    this.manager = manager;
    this.context = context;
    position = index;
  }

  @Override public void onClick(View view) {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("type", "card");
    Analytics.postMappedEvent(context, "fenneTiaGiftClick", map);

    if (DefaultFlags.shouldShowFenneTiaRuleDialog(context)) {
      DefaultFlags.setFenneTiaRuleDialogShown(context, Boolean.FALSE);
      // position must be a valid index into the manager's gifts at tap time; List.get throws
      // otherwise.
      new FenneTiaOnboardingDialog(context, manager.gifts.get(position)).show();
    } else {
      // A sticky post stays on the EventBus, so a subscriber that registers after this call still
      // receives the event.
      EventBus.getDefault().postSticky(new FenneTiaSdk.ParticipateAtEvent(position, 1, false));
    }

    String uri = "mbfreetv://navigate?type=page&page=fennetia&from=giftCard";

    UriSchemeHandler.handleUri(context, Uri.parse(uri));
  }
}
