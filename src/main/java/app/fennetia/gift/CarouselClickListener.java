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

/**
 * Handles a tap on a carousel card. It logs the click, then shows the onboarding dialog on first
 * use or posts a participate event, and always navigates to the fennetia page.
 */
public final class CarouselClickListener implements View.OnClickListener {
  public final int position;
  public final GiftCarouselAdapter adapter;

  public CarouselClickListener(GiftCarouselAdapter adapter, int index) {
    this.adapter = adapter;
    position = index;
  }

  @Override public void onClick(View view) {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("type", "carousel");
    Context context = adapter.context;
    Analytics.postMappedEvent(context, "fenneTiaGiftClick", map);

    if (DefaultFlags.shouldShowFenneTiaRuleDialog(context)) {
      // The flag is cleared before the dialog is shown, so only the first tap gets the dialog.
      DefaultFlags.setFenneTiaRuleDialogShown(context, Boolean.FALSE);
      // position indexes adapter.gifts and must still match the list the card was bound from.
      new FenneTiaOnboardingDialog(context, adapter.gifts.get(position)).show();
    } else {
      EventBus.getDefault().postSticky(new FenneTiaSdk.ParticipateAtEvent(position, 1, false));
    }

    // "from" records the entry point. The card and banner listeners send giftCard and giftBanner
    // here instead.
    String uri = "mbfreetv://navigate?type=page&page=fennetia&from=giftCarousel";
    UriSchemeHandler.handleUri(context, Uri.parse(uri));
  }
}
