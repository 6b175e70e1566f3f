/*
 * Bundles a deferred action as a Runnable. The constructor stores a kind code and two untyped
 * objects. run() switches on the kind, casts target and payload to the types that branch expects,
 * and calls into UI, push, analytics, playback or image-loading code. Each run reads only the
 * instance's own three final fields, so an instance can be posted to a handler or thread without
 * shared state. The private resendCachedPush helper holds the longest branch, kind 12.
 */
package androidx.window.embedding;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import api.ChannelItem;

import app.draritra.vlive.agora.rtm.RtmMessageManager;
import app.draritra.vlive.agora.rtm.model.SeatInteractionMessage;

import com.applovin.exoplayer2.extractor.g_2;

import imageloader.ImageRequest;

import listeners.DismissClickListener;
import listeners.InterestListAdapter;
import listeners.NflTeamsCallback;
import listeners.InterestSpanSizeLookup;

import live.free.tv.GlobalApplication;
import live.free.tv.MainPage;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.onboarding.OnboardingActivity;
import live.free.tv.onboarding.OnboardingPage;
import live.free.tv.player.PlayerView;
import live.free.tv.player.YouTubePlayer;
import live.free.tv.services.ScreenReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import push.PushItem;
import push.PushTask;
import push.PushUtils;

import app.ui.tasks.ArgRunnable;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;

import caldador.CarouselAdapter;
import caldador.MediaItemView;

import java.util.List;

// Runs one of several deferred actions, chosen by kind, on target and payload.
public final class a_2
  implements Runnable {
  /**
   * Selects the branch in run(); kinds 1 to 16 have their own case and any other value, 0
   * included, falls to the CarouselAdapter item-size branch.
   */
  public final int kind;
  /**
   * Cast in run() to a type that depends on kind, usually the object acted on; a value of the
   * wrong type makes that branch throw ClassCastException.
   */
  public final Object target;
  /**
   * Second argument for the chosen branch, such as a Context, view or message; its type is
   * likewise fixed by kind.
   */
  public final Object payload;

  /**
   * Argument order is kind, target, payload; nothing is checked here, so a type mismatch only
   * surfaces when run() casts.
   */
  public a_2(int paramInt, Object paramObject1, Object paramObject2) {
    this.kind = paramInt;
    this.target = paramObject1;
    this.payload = paramObject2;
  }

  /**
   * Replays the newest cached push once: the last entry of the resend cache is rebuilt as a
   * PushItem flagged as a resend and dispatched, then the cache is replaced and a kind-1 PushTask
   * is posted to the worker.
   */
  private final void resendCachedPush() {
    ScreenReceiver localScreenReceiver = (ScreenReceiver) this.target;
    Context localContext = (Context) this.payload;
    // Drops anything still queued on the receiver's handler, so a replay scheduled earlier cannot
    // also run after this one.
    localScreenReceiver.handler.removeCallbacksAndMessages(null);
    PushUtils localPushUtils = PushUtils.getInstance();
    JSONArray localJSONArray = PushUtils.getResendCache(localContext);
    // An empty cache ends here, with nothing dispatched and no worker task posted.
    if (localJSONArray.length() != 0) {
      // Reading the setting, dispatching and resetting the static cache happen under one lock, so
      // they do not interleave with other code holding the same lock.
      synchronized (PushUtils.resendLock) {
        if (SettingsCache.getBoolean3(localContext, "pushResendCacheEnable", false)) {
          // Only the last element is replayed; for a cache of three entries that is index 2, and
          // the older two are discarded by the reset below.
          JSONObject localJSONObject = localJSONArray.optJSONObject(localJSONArray.length() - 1);
          if (localJSONObject == null) {
            // A last entry that is not an object returns from inside the lock, so the cache is not
            // reset and no worker task is posted.
            return;
          }
          PushItem localPushItem = new PushItem(localContext, localJSONObject);
          localPushItem.isResend = true;
          localPushUtils.dispatchPush(localContext, localPushItem, true, null);
        }
        // Runs whether or not the setting is enabled, so a disabled replay still empties the
        // cache.
        PushUtils.resendCache = new JSONArray();
      }
      PushUtils.postToWorker(new PushTask(localPushUtils, localContext, 1));
    }
  }

  @Override
  public final void run() {
    // Each case returns right after its action, so exactly one branch runs per call.
    switch (this.kind) {
      case 1:
        RtmMessageManager.sendSeatInteraction((RtmMessageManager) this.target, (SeatInteractionMessage) this.payload);
        return;
      case 2:
        g_2.a_2.d((g_2.a_2) this.target, (g_2) this.payload);
        return;
      case 3:
        com.applovin.exoplayer2.m.n.a_2.a((com.applovin.exoplayer2.m.n.a_2) this.target, (Exception) this.payload);
        return;
      case 4: {
        MainPage mainPage = (MainPage) this.target;
        TextView searchInput = (EditText) this.payload;
        // The query is cleared before navigating back, so the field is empty if the page is shown
        // again.
        searchInput.setText(null);
        mainPage.onBackPressed();
        return;
      }
      case 5: {
        TextView commentInput = (EditText) this.target;
        Context context = (Context) this.payload;
        commentInput.setHint(context.getString(R.string.comment_send_hint_comment));
        // The follow-up ArgRunnable of kind 12 runs on the main thread half a second later, after
        // the hint is already set.
        GlobalApplication.postToMainThreadDelayed(new ArgRunnable(12, context, commentInput), 500L);
        return;
      }
      case 6: {
        View focusInput = (EditText) this.target;
        InputMethodManager inputMethodManager = (InputMethodManager) this.payload;
        // Focus is requested first because the input method only shows for the focused view; flags
        // 0 asks for no special behavior.
        focusInput.requestFocus();
        inputMethodManager.showSoftInput(focusInput, 0);
        return;
      }
      case 7: {
        SearchFragment.JsBridge bridge = (SearchFragment.JsBridge) this.target;
        ChannelItem channelItem = (ChannelItem) this.payload;
        ((MainPage) bridge.fragment.activity).playerContainer.playChannel(channelItem);
        return;
      }
      case 8: {
        NflTeamsCallback callback = (NflTeamsCallback) this.target;
        List interests = (List) this.payload;
        VectorPagerFragment fragment = callback.fragment;
        FragmentActivity activity = fragment.activity;
        OnboardingPage.PageListener pageListener = fragment.interestSelectionListener;
        // Rebuilds the interest page for NFL teams: a new adapter over the fetched list replaces
        // pageData, the heading, button and type switch to the team picker, and the skip link
        // becomes visible.
        fragment.pageData = new InterestListAdapter(activity, interests, pageListener, "default", "checkMark");
        fragment.interestCustomizeText.setText(fragment.activity.getString(R.string.onboarding_pick_team));
        VectorPagerFragment.updateNflInterestButton(fragment);
        fragment.interestType = "NFL";
        fragment.interestSkipText.setVisibility(View.VISIBLE);
        fragment.interestSkipText.setOnClickListener(new DismissClickListener(callback));
        fragment.interestRecyclerView.setAdapter(fragment.pageData);
        FragmentActivity layoutActivity = fragment.activity;
        // Four spans with orientation 0, which is horizontal, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(layoutActivity, 4, 0, false);
        // Span sizes come from the interest list, so items can take different numbers of the four
        // spans.
        layoutManager.setSpanSizeLookup(new InterestSpanSizeLookup(interests, layoutManager));
        fragment.interestRecyclerView.setCanScrollVertically(true);
        fragment.interestRecyclerView.setRenderStyle("interest");
        fragment.interestRecyclerView.setLayoutManager(layoutManager);
        // Item animations are turned off, then the loading view fades out over 300 ms while the
        // content fades in.
        fragment.interestRecyclerView.setItemAnimator(null);
        TvUtils.animateAlpha(fragment.interestLoadingView, 300L, 1.0F, 0.0F);
        TvUtils.animateAlpha(fragment.interestContentView, 300L, 0.0F, 1.0F);
        return;
      }
      case 9: {
        OnboardingPage page = (OnboardingPage) this.target;
        Runnable fallback = (Runnable) this.payload;
        OnboardingActivity onboardingActivity = (OnboardingActivity) page.context;
        // On the last onboarding page the activity's finish action runs instead of the supplied
        // fallback; exactly one of the two runs.
        if (onboardingActivity.isAtFinalPage()) {
          onboardingActivity.finishAction.run();
        } else {
          fallback.run();
        }
        return;
      }
      case 10: {
        PlayerView player = (YouTubePlayer) this.target;
        String playlistJson = (String) this.payload;
        try {
          // A malformed string is logged and replaced by an empty array, so the listener is called
          // exactly once either way.
          player.playerListener.onPlaylistLoaded(new JSONArray(playlistJson));
        } catch (JSONException localJSONException1) {
          localJSONException1.printStackTrace();
          player.playerListener.onPlaylistLoaded(new JSONArray());
        }
        return;
      }
      case 11: {
        PushUtils pushUtils = (PushUtils) this.target;
        Context context = (Context) this.payload;
        // Without loaded settings the file write is skipped, but the refresh and the worker task
        // still run.
        if (PushUtils.settings != null) {
          String settingsJson;
          synchronized (PushUtils.settingsLock) {
            // Only the string snapshot is taken under the lock; the file write happens outside it,
            // so disk I/O does not hold the lock.
            settingsJson = PushUtils.settings.toString();
          }
          TvUtils.writeFile(context, "freetv_push_settings.json", settingsJson);
        }
        pushUtils.refreshNotifications(context);
        // The task is posted with kind 0 here, against kind 1 in the resend path.
        PushUtils.postToWorker(new PushTask(pushUtils, context, 0));
        return;
      }
      case 12:
        resendCachedPush();
        return;
      case 13: {
        JSONObject interest = (JSONObject) this.target;
        Context context = (Context) this.payload;
        ArrayMap<String, Object> localArrayMap = new ArrayMap<>();
        // optString does not throw for a missing key, so the event is logged even when the
        // interest lacks these fields.
        localArrayMap.put("interestId", interest.optString("_id"));
        localArrayMap.put("country", interest.optString("country"));
        localArrayMap.put("ref", interest.optString("ref"));
        Analytics.logEvent(context, "interestRemove", localArrayMap);
        return;
      }
      case 14: {
        ChannelItem channelItem = (ChannelItem) this.target;
        Context context = (Context) this.payload;
        ArrayMap<String, Object> localArrayMap = new ArrayMap<>();
        // A null channel is allowed: the event is then logged with inAppAvailable false and no
        // channel parameters.
        if (channelItem == null) {
          localArrayMap.put("inAppAvailable", Boolean.FALSE);
        } else {
          localArrayMap.put("inAppAvailable", Boolean.TRUE);
          Analytics.putChannelParams(channelItem, localArrayMap);
        }
        Analytics.logEvent(context, "programListLiveReminderCancel", localArrayMap);
        return;
      }
      case 15: {
        ImageRequest request = (ImageRequest) this.target;
        ImageView imageView = (ImageView) this.payload;
        // getHeight returns 0 before the view is laid out, so the size is only right once layout
        // has happened; the width is passed as 0 and only the height is taken from the view.
        int height = imageView.getHeight();
        request.options.setSize(0, height);
        request.load(imageView, null);
        return;
      }
      case 16: {
        CarouselAdapter adapter = (CarouselAdapter) this.target;
        ChannelItem channelItem = (ChannelItem) this.payload;
        // The source is fixed to carousel and the last argument is passed as null.
        Analytics.postProgramEpisodeEvent(adapter.context, "carousel", channelItem, null);
        return;
      }
      default: {
        // Sizes the holder's cell to the carousel's item size.
        CarouselAdapter carouselAdapter = (CarouselAdapter) this.target;
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (androidx.recyclerview.widget.RecyclerView.ViewHolder) this.payload;
        TvUtils.setViewWidth(holder.itemView, carouselAdapter.itemWidth);
        TvUtils.setViewHeight(holder.itemView, carouselAdapter.itemHeight);
        return;
      }
    }
  }
}
