/*
 * A web view player that loads a bundled YouTube HTML page and receives its events through the
 * AndroidFunction bridge. handleMessage turns each message name into an action. Most are posted to
 * the UI thread, while elapsed time, duration and event type update the container directly.
 * handleAction reads the numeric codes -1, 0, 1, 2, 3 and 5 passed as text. They schedule
 * auto-hide, simulate a tap, report play start, show controls, count a played episode, or move the
 * player into the autoplay container.
 */
package live.free.tv.player;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.recyclerview.widget.RecyclerView;

import actions.PayloadRunnable;

import app.draritra.vlive.TaskRunnable;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.PlayerOpenListener;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import tasks.ActionRunnable;
import tasks.ArgDispatchRunnable;
import app.ui.tasks.ArgRunnable;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.TouchDispatchTask;
import app.ads.tracking.UserSettings;

public class YouTubePlayer extends PlayerView {
  public static final int initialHitType = 0;
  public final String assetUrl;
  public final Context context;
  public boolean loaded;

  public YouTubePlayer(final Context context, final PlayerContainer container) {
    super(context, container, initialHitType);
    assetUrl = "file:///android_asset/tv_player_local_youtube.html";
    loaded = false;
    this.context = context;
    addJavascriptInterface(new YouTubeBridge(), "AndroidFunction");
    // Interfaces are injected on the next page load, so the bridge is added before this first load
    // for the page to see it.
    loadUrl(assetUrl);
  }

  /**
   * Called from the bridge's background thread. log and any unlisted name are ignored. s2 carries
   * the payload as text; for the numeric messages a null payload is skipped, while non-numeric
   * text throws NumberFormatException.
   */
  public final void handleMessage(final String s, final String s2) {
    if (s.equals("onReady")) {
      ((Activity) context).runOnUiThread(new ActionRunnable(this, 16));
    } else if (s.equals("onStateChanged")) {
      ((Activity) context).runOnUiThread(new ArgRunnable(13, this, s2));
    } else if (s.equals("playNext")) {
      ((Activity) context).runOnUiThread(new TaskRunnable(this, 17));
    } else if (s.equals("sendError")) {
      ((Activity) context).runOnUiThread(new PayloadRunnable(14, this, s2));
    } else if (s.equals("reloadPage")) {
      ((Activity) context).runOnUiThread(new androidx.core.widget.a_2(this, 13));
    } else if (s.equals("onHandleCaption")) {
      ((Activity) context).runOnUiThread(new androidx.window.embedding.a_2(10, this, s2));
    } else if (s.equals("updateVideoTimeElapsed")) {
      if (s2 != null) {
        // Fractional seconds are truncated, so 12.9 becomes 12.
        final int n = (int) Double.parseDouble(s2);
        final PlayerContainer container = this.container;
        if (container.autoHideEnabled) {
          container.currentPosition = n;
          // currentCommandState counts update messages rather than seconds. With a 600-second
          // duration the episode is counted on the 301st update, because 300/600 is not above 0.5.
          ++container.currentCommandState;
          // A streamType of live in the episode data marks the stream live; without one, the
          // channel's isLiveNow decides. Live streams and channels whose playingOrder has the flag
          // are never counted here.
          String s3 = container.currentEpisode.data.optString("streamType", null);
          boolean b;
          if (s3 != null) {
            b = s3.equals("live");
          } else {
            b = container.playingChannel.isLiveNow();
          }
          final boolean b2 = TvUtils.hasFlag(container.playingChannel.playingOrder) || b;
          // Counts the episode once more than half of it has been played.
          if (!container.episodeCounted && !b2) {
            if (container.currentCommandState / (float) container.durationSec > 0.5f) {
              container.episodeCounted = true;
              final Context context = container.context;
              final HashMap<String, Double> doubleCache = UserSettings.doubleCache;
              SettingsCache.putInt(SettingsCache.getInt(0, context, "accumulatedPlayedEpisodeCount") + 1, context, "accumulatedPlayedEpisodeCount");
            }
          }
        }
      }
    } else if (s.equals("updateVideoDuration")) {
      if (s2 != null) {
        final int n2 = (int) Double.parseDouble(s2);
        final PlayerContainer container2 = this.container;
        container2.durationSec = n2;
        // The seek bar maximum follows the duration, so its progress values are seconds, matching
        // the seekTo time sent by PlayerSeekBarListener.
        container2.mTimeSeekBar.setMax(n2);
      }
    } else if (s.equals("setVideoEventType")) {
      if (s2 != null) {
        container.setVideoEventType(s2);
      }
    } else if (!s.equals("log")) {
      // javascriptInjection is acted on only while the main page is active.
      if (s.equals("javascriptInjection") && ((MainPage) context).isActive) {
        ((Activity) context).runOnUiThread(new ArgDispatchRunnable(17, this, s2));
      }
    }
  }

  public final class YouTubeBridge {
    @JavascriptInterface
    public void onReceivePlayerMsg(final String s, final String s2) {
      handleMessage(s, s2);
    }
  }

  public static void handleAction(final YouTubePlayer youTubePlayer, final String s) {
    // Text that is not an integer throws NumberFormatException, and codes other than the six
    // handled do nothing.
    final int int1 = Integer.parseInt(s);
    if (int1 == -1) {
      youTubePlayer.container.scheduleAutoHide();
    } else if (int1 == 5) {
      // Simulates a tap in the middle of the player.
      RecyclerView.RecycledViewPool feedViewPool = TvUtils.feedViewPool;
      // Both events are stamped 100 ms ahead and share one time, forming a zero-length press.
      // Example: a 1080-wide, 600-high player at left 0 gets its down (action 0) and up (action 1)
      // at (540, 300).
      long downTime = 100L + SystemClock.uptimeMillis();
      int left = youTubePlayer.getLeft();
      float x = youTubePlayer.getWidth() / 2 + left;
      float y = youTubePlayer.getHeight() / 2;
      long eventTime = downTime;
      MotionEvent downEvent = MotionEvent.obtain(downTime, eventTime, 0, x, y, 0);
      MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime, 1, x, y, 0);
      youTubePlayer.post(new TouchDispatchTask(youTubePlayer, downEvent, upEvent));
    } else if (int1 == 1) {
      youTubePlayer.container.onPlayStarted();
    } else if (int1 == 2) {
      youTubePlayer.container.showControls();
    } else if (int1 == 0) {
      final PlayerContainer container = youTubePlayer.container;
      // State 2 shows the loading indicator. In every case the episode is counted once if the
      // half-way rule has not counted it already.
      final boolean willPlay = container.playerState == 2;
      if (willPlay) {
        container.showLoading();
      }
      if (!container.episodeCounted) {
        container.episodeCounted = true;
        final Context context = container.context;
        final HashMap<String, Double> doubleCache = UserSettings.doubleCache;
        SettingsCache.putInt(SettingsCache.getInt(0, context, "accumulatedPlayedEpisodeCount") + 1, context, "accumulatedPlayedEpisodeCount");
      }
    } else if (int1 == 3) {
      final PlayerContainer container2 = youTubePlayer.container;
      // Only in state 0 is the player layout moved into the autoplay container, which is made
      // visible and tagged open before setContentHidden is called with false.
      // FullscreenClickListener does the reverse, moving the layout into the expanded container
      // and tagging it closed.
      if (container2.playerState == 0) {
        if (container2.mPlayerRelativeLayout.getParent() != null) {
          ((ViewGroup) container2.mPlayerRelativeLayout.getParent()).removeView(container2.mPlayerRelativeLayout);
        }
        container2.autoplayContainer.addView(container2.mPlayerRelativeLayout);
        container2.autoplayContainer.setVisibility(View.VISIBLE);
        container2.autoplayContainer.setTag(R.id.player_autoplaying_open, true);
        final PlayerContainer.PlayerListener mListener = container2.mListener;
        if (mListener != null) {
          MainPage.setContentHidden(((PlayerOpenListener) mListener).page, false);
        }
      }
    }
  }
}
