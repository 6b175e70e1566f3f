/*
 * Routes a click to one behaviour chosen by kind, casting a single target to the type each branch
 * needs. Some branches forward to a static handler or cancel a dialog. Others work inline:
 * switching the player's channel, opening system settings, building the caption picker, or
 * checking points before a redeem. Any kind outside 0 to 12 is handled as a search history row.
 */
package app.draritra.vlive.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import app.draritra.vlive.ui.dialogs.EditAvatarDialog;
import app.draritra.vlive.ui.dialogs.StartRoomDialog;
import app.fennetia.sdk.ad.AdParticipate;

import ui.listeners.CaptionSelectItemClickListener;
import ui.listeners.DialogButtonClickListener;
import ui.listeners.DialogFactory;
import ui.listeners.VerificationDialog;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.fragments.ChannelInfoResponseHandler;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.player.PlayerContainer;
import live.free.tv.points.PointHistoryFragment;
import live.free.tv.points.RewardCampaignFragment;
import live.free.tv.points.dialogs.EmailIncorrectDialog;
import live.free.tv.points.dialogs.PointInsufficientDialog;
import live.free.tv.points.dialogs.ResponseDialog;
import live.free.tv_jp.R;

import app.ads.tracking.Analytics;
import app.ads.tracking.GuidePrefs;

import caldador.SearchHistoryItemView;

import app.belrovia.BackgroundAdapter;

import api.CaptionTrack;
import api.ErrorActionRunnable;

 public final class MiscClickListener implements View.OnClickListener {
  public final Object target;
  public final int kind;

  public MiscClickListener(Object t, int k) {
    target = t;
    kind = k;
  }

  @Override
  public final void onClick(View v) {
    switch (kind) {
    case 0: {
      BaseActivity.onEditTextClick((AppCompatEditText) target, v);
      break;
    }
      case 1: EditAvatarDialog.onSaveClick((EditAvatarDialog) target, v); break;
      case 2: StartRoomDialog.onStartClick((StartRoomDialog) target, v); break;
      case 3: AdParticipate.onCloseClick((AdParticipate) target, v); break;
      case 4: {
        // The handler's fragment supplies both the channel and the activity, which must be a
        // MainPage because its player container is used directly.
        ChannelInfoFragment fragment =
            ((ChannelInfoResponseHandler) target).fragment;
        ((MainPage) fragment.activity)
            .playerContainer.changeChannel(fragment.channel);
        FragmentActivity activity = fragment.activity;
        String source = "channelInfo", channelId = fragment.channel.getId();
        // After the channel change, a runnable carrying the source "channelInfo" and the channel
        // id is posted to the analytics handler.
        Analytics.getHandler(activity).post(new ErrorActionRunnable(2, activity, source, channelId));

        break;
      }
      // Opens the system settings screen from the fragment's activity through the logging wrapper
      // at the end of this class.
      case 5: safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(((VectorFragment) target).activity, new Intent(Settings.ACTION_SETTINGS)); break;
      case 6: {

        VectorPagerFragment fragment = (VectorPagerFragment) target;
        
        // Hides the prefecture picker and records that the step is finished; unlike the interest
        // step, no sync task is queued.
        fragment.prefecturePageView.setVisibility(View.GONE);
        GuidePrefs.putBoolean(fragment.activity, "isSelectPrefectureFinished", true);

        break;
      }
      case 7: {
        PlayerContainer p = (PlayerContainer) target;
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("button", "caption");
        // The caption button press is logged before the picker dialog is built.
        Analytics.postMappedEvent(p.context, "playerButtonPressed", extras);

        Context context = p.context;
        ArrayList captionTracks = p.captionLanguages;
        // Row 0 of the list is the off entry, so the stored caption index is shifted by one. Index
        // 0 highlights the first track at row 1, and index -1 highlights the off row.
        int selected = p.captionIndex + 1;
        View dialogView = DialogFactory.createListDialogView(context,
            context.getString(R.string.dialog_select_caption_title),
            context.getString(R.string.dialog_button_cancel));
        VerificationDialog dialog = androidx.appcompat.app.f_2.b(context, "selectCaption", dialogView);
        ArrayList items = new ArrayList<>();
        // first entry turns captions off
        items.add(Pair.create(context.getString(R.string.dialog_select_caption_close), "item"));
        // Each caption track adds one row after the off row, so three tracks give a four-row list
        // whose positions line up with selected.
        for (int i = 0; i < captionTracks.size(); i++) {
          items.add(Pair.create(((CaptionTrack) captionTracks.get(i)).label, "item"));
        }
        BackgroundAdapter adapter = new BackgroundAdapter(context, items, selected);
        ListView listView = (ListView) dialogView.findViewById(R.id.dialog_lv);
        listView.setAdapter(adapter);
        // Row clicks go to the caption item listener with the dialog and context, and the positive
        // button gets a kind 2 button listener for the same dialog.
        listView.setOnItemClickListener(new CaptionSelectItemClickListener(dialog, context));
        ((TextView) dialogView.findViewById(R.id.dialog_positive_tv)).setOnClickListener(new DialogButtonClickListener(dialog, 2));
        dialog.show();

        break;
      }
      case 8: PointHistoryFragment.onMoreClick((PointHistoryFragment) target); break;
      case 9: {

        RewardCampaignFragment fragment = (RewardCampaignFragment) target;

        final String evtKey = "button";
        ArrayMap<String, Object> evt = new ArrayMap<>();
        evt.put(evtKey, "redeemOption1");
        Analytics.postMappedEvent(fragment.activity, "gcc2025ButtonClick", evt);

        // A view without a value tag does nothing. The tag is multiplied by 10000, so tag 3 checks
        // hasEnoughPoints(30000). A tag larger than Long.MAX_VALUE / 10000 overflows silently. The
        // click event was already posted even when this returns early.
        Long value = (Long) v.getTag(R.id.view_tag_value);
        if (value == null || !fragment.hasEnoughPoints(value * 10000L)) return;
        ((MainPage) fragment.activity).showPointRedeem(1);

        break;
      }
      case 10: {

        EmailIncorrectDialog dialog = (EmailIncorrectDialog) target;
        
        dialog.cancel();

        break;
      }
      case 11: {

        PointInsufficientDialog dialog = (PointInsufficientDialog) target;
        
        dialog.cancel();

        break;
      }
      case 12: {

        ResponseDialog dialog = (ResponseDialog) target;
        
        dialog.cancel();

        break;
      }
    default:
      // Any kind not listed treats target as a search history row and passes its stored keyword,
      // with false, to the fragment's ad-then-search path.
      SearchHistoryItemView sv = (SearchHistoryItemView) target;
      String keyword = sv.content;
      sv.fragment.showAdThenSearch(keyword, false);
    }
  }

  /**
   * Logs the call and then starts the activity from the given context; a null intent returns after
   * logging without starting anything.
   */
  public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
      if (intent == null)
          return;
      context.startActivity(intent);
  }
}
