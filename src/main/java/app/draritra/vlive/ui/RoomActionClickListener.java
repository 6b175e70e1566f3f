/*
 * Dispatches a click to one branch picked by the int field c, casting the single target to
 * whatever that branch expects. Most branches forward to a static handler or cancel a dialog. The
 * episode row and the second redeem option run inline, and the episode row checks connectivity
 * before choosing how to open. Any c outside 0 to 13 cancels target as a SomethingWrongDialog.
 */
package app.draritra.vlive.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.ArrayMap;
import android.view.View;

import app.draritra.vlive.ui.dialogs.fragments.SeatApplicationDialogFragment;
import app.draritra.vlive.ui.dialogs.fragments.UserProfileDialogFragment;
import app.fennetia.sdk.giftlist.GiftListAdapter;

import ui.listeners.DialogFactory;

import listeners.EmptyTextWatcher;

import app.player.ui.MoreItem;

import live.free.tv.MainPage;
import live.free.tv.dialogs.InAppSurveyDialog;
import live.free.tv.fennetia.FenneTiaOnboardingFreeEntryDialog;
import live.free.tv.fragments.InvitationCodeFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.points.PointHistoryFragment;
import live.free.tv.points.PointRedeemFragment;
import live.free.tv.points.RewardCampaignFragment;
import live.free.tv.points.dialogs.SomethingWrongDialog;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv_jp.R;

import app.ads.tracking.Analytics;

import items.EpisodeItem;

import api.ChannelItem;
import api.UrlItem;

public final class RoomActionClickListener implements View.OnClickListener {
  public final Object target;
  /**
   * Selects the branch in onClick; values 0 to 13 have their own cases, and all others reach the
   * default.
   */
  public final int c;
  public RoomActionClickListener(Object t, int k) {
    target = t; c = k;
  }

  @Override public final void onClick(View v) {
    switch (c) {
      case 0: BaseActivity.onDialogPositiveClick((Dialog) target, v); break;
      case 1: SeatApplicationDialogFragment.onApplyClick((SeatApplicationDialogFragment) target, v); break;
      case 2: UserProfileDialogFragment.onAvatarClick((UserProfileDialogFragment) target, v); break;
      case 3: GiftListAdapter.onGiftItemClick((View) target, v); break;
      case 4: {

        EpisodeItem item = (EpisodeItem) target;
        // Reads the shared connectivity flag once; when it is false, a network error dialog is
        // shown and nothing is opened.
        boolean connected = ConnectionChangeReceiver.isConnected;
        Context context = item.context;
        if (!connected) {
          DialogFactory.getNetworkErrorDialog(context).show();
        } else {
          ChannelItem channel = item.channel;
          UrlItem video = item.episode;
          // A coupon channel always opens the coupon dialog, even for a trailer row. The other two
          // branches require the context to be a MainPage.
          if (channel.isCoupon) {
            DialogFactory.getCouponDialog(context, channel.getId(), channel, video).show();
          } else if (item.section == 1) { // trailer rows play on their own
            ((MainPage) context).playerContainer.playVideo(null, video, 0, true, false);
          } else {
            ((MainPage) context).playerContainer.openChannel(channel.id, video.id, false, null, channel.tracking);
          }
        }

        break;
      }
      case 5: ((InAppSurveyDialog) target).cancel(); break;
      case 6: ((FenneTiaOnboardingFreeEntryDialog) target).cancel(); break;
      case 7: InvitationCodeFragment.shareToFacebook((InvitationCodeFragment) target); break;
      case 8: {
        ((EmptyTextWatcher) target).getClass();
        throw null;
      }
      case 9: ((MoreItem) target).moreAction.run(); break;
      case 10: PlayerContainer.onPlayerButtonClick((PlayerContainer) target, v); break;
      case 11: PointHistoryFragment.onBackClick((PointHistoryFragment) target); break;
      case 12: {

        PointRedeemFragment fragment = (PointRedeemFragment) target;

        // Always selects redeem option 1, whichever view was clicked.
        fragment.selectRedeemOption(1);

        break;
      }
      case 13: {

        RewardCampaignFragment fragment = (RewardCampaignFragment) target;

        final String evtKey = "button";
        ArrayMap<String, Object> evt = new ArrayMap<>();
        evt.put(evtKey, "redeemOption2");
        // The click is logged before the points check, so it is recorded even when the redeem
        // screen does not open.
        Analytics.postMappedEvent(fragment.activity, "gcc2025ButtonClick", evt);

        Long value = (Long) v.getTag(R.id.view_tag_value);
        // The tag holds the cost in units of 10000 points, so a tag of 2 asks hasEnoughPoints for
        // 20000. A missing tag ends the click after only the event has been posted.
        if (value == null || !fragment.hasEnoughPoints(value * 10000L)) return;
        ((MainPage) fragment.activity).showPointRedeem(2);

        break;
      }
      // Every c not listed above cancels target as a SomethingWrongDialog.
      default: ((SomethingWrongDialog) target).cancel();
    }
  }
}
