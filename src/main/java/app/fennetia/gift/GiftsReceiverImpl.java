/*
 * Receives the SDK's gift callbacks for one FenneTiaManager and config. Delivered gifts are stored
 * on the manager, ad and participation events go out as tasks on the Analytics handler, and
 * participation also subscribes to messaging topics. onParticipate clears the manager's island
 * dialog and re-stages one only when reshowTime has passed since it was last shown;
 * onAgainDialogShown then shows a staged dialog and records the time. The dialog appears only when
 * those two callbacks arrive in that order.
 */
package app.fennetia.gift;

import android.content.Context;
import android.util.ArrayMap;

import app.fennetia.sdk.FenneTiaSdk;
import app.fennetia.sdk.results.GiftListResult;

import com.google.firebase.messaging.FirebaseMessaging;

import events.EntryEarnedEvent;

import java.util.ArrayList;

import live.free.tv.dialogs.FortuneIslandDownloadDialog;
import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.AppLaunchEventTask;
import app.ads.tracking.CountEventTask;
import app.ads.tracking.DefaultFlags;
import app.ads.tracking.FenneTiaEventTask;
import app.ads.tracking.FenneTiaGiftStatusTask;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.UserSettings;

import ui.listeners.VerificationDialog;
import org.greenrobot.eventbus.EventBus;

public final class GiftsReceiverImpl implements FenneTiaSdk.GiftsReceiver {
  public final Context context;
  public final JSONObject config;
  public final FenneTiaManager manager;

  public GiftsReceiverImpl(FenneTiaManager manager, Context context, JSONObject config) {
    this.manager = manager;
    this.context = context;
    this.config = config;
  }

  @Override
  public void onGiftsReady(ArrayList<GiftListResult.GiftListItem> gifts) {
    // Replaces the reference on the manager; adapters built earlier keep the list they captured.
    manager.gifts = gifts;
  }

  @Override
  public void onAdClick() {
    Analytics.getHandler(context).post(new FenneTiaEventTask(context, 0));
  }

  @Override
  public void onAdShown() {
    Analytics.getHandler(context).post(new AppLaunchEventTask(context, 0));
  }

  @Override
  public void onAdDismiss() {
    // Stores the dismiss time in milliseconds.
    UserSettings.setLastAdReturn(System.currentTimeMillis(), context);
  }

  @Override
  public void onParticipate(int giftId) {
    Context context = this.context;

    Analytics.getHandler(context).post(new CountEventTask(giftId, context, 0));
    FirebaseMessaging.getInstance().subscribeToTopic("fennetia_participated");

    // For example, giftId 11 subscribes to both topics, while 10 subscribes only to the first.
    if (giftId > 10) {
      FirebaseMessaging.getInstance().subscribeToTopic("fennetia_participated_10");
    }

    // Cleared on every participation so a previously staged dialog is not shown again unless the
    // check below stages a new one.
    manager.islandDialog = null;

    JSONObject config = this.config;
    long reshowTime = config.optLong("reshowTime", 0);
    long lastShown = GuidePrefs.getLong(DefaultFlags.timestampLong4, "lastIslandDialogTime",
            context);
    // Both sides are in seconds, matching the value stored in onAgainDialogShown. With lastShown
    // 1000 and reshowTime 3600, a dialog is staged once now exceeds 4600; a missing or zero
    // reshowTime never stages one.
    long now = System.currentTimeMillis() / 1000L;
    if ((reshowTime > 0) && (now > lastShown + reshowTime)) {
      //reshow download island dialog
      manager.islandDialog = new FortuneIslandDownloadDialog(context, config);
    }
  }

  @Override
  public void onParticipateDone() {

  }

  @Override
  public void onAgainDialogShown() {
    VerificationDialog d = manager.islandDialog;
    if (d != null) {
      d.show();
      // Saved in seconds so onParticipate can compare it directly with reshowTime.
      GuidePrefs.putLong(System.currentTimeMillis() / 1000L, "lastIslandDialogTime", context);
    }
  }

  @Override
  public void onEntryEarned(int entryNum, int remainEntryNum) {
    Context context = this.context;

    // When reward tickets are off, neither the event nor the analytics entry is sent.
    if (TvUtils.isRewardTicketEnabled(context)) {
      String.valueOf(entryNum);
      String.valueOf(remainEntryNum);

      // The bus event carries only the remaining count; analytics below receives both numbers.
      EventBus.getDefault().post(new EntryEarnedEvent("onEntryEarned", remainEntryNum));

      ArrayMap<String, Object> eventParam = new ArrayMap<>();

      eventParam.put("entryNum", entryNum);
      eventParam.put("remainEntryNum", remainEntryNum);

      Analytics.postMappedEvent(context, "fboxJp2042" + "OnEntryEarned", eventParam);
    }
  }

  @Override
  public void onGiftParticipateEndStatus(String result, GiftListResult.GiftListItem gift,
                                         int giftPosition, int remainEntryCount) {
    // result must be non-null; it is lower-cased before the status task receives it.
    String resultLowerCase = result.toLowerCase();
    Context context = this.context;

    Analytics.getHandler(context).post(new FenneTiaGiftStatusTask(remainEntryCount,
            giftPosition, context, gift, resultLowerCase));
  }
}
