/*
 * Connects the playback seek bar to the player container and does nothing while no channel is
 * playing. Progress changes refresh the elapsed and remaining time labels. A touch start pauses
 * playback when casting is active and removes pending runs of autoplayRunnable from
 * progressHandler. A touch stop sends seekTo with the chosen second, resumes playback, stores the
 * position and posts the runnable again.
 */
package live.free.tv.player;

import android.widget.SeekBar;

import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

public final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  public final PlayerContainer container;

  public PlayerSeekBarListener(final PlayerContainer container) {
    this.container = container;
  }

  @Override
  public final void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
    if (container.playingChannel == null) {
      return;
    }
    final String formatDuration = TvUtils.formatDuration(n);
    final StringBuilder sb = new StringBuilder();
    sb.append("-");
    // Example: with a 600-second duration and progress 150, the labels show 150 formatted and a
    // minus sign before 450 formatted.
    sb.append(TvUtils.formatDuration(container.durationSec - n));
    final String string = sb.toString();
    container.mTimeElapsedTextView.setText(formatDuration);
    container.mTimeRemainTextView.setText(string);
  }

  @Override
  public final void onStartTrackingTouch(final SeekBar seekBar) {
    if (container.playingChannel == null) {
      return;
    }
    if (container.castingActive) {
      container.pausePlayback();
    }
    container.progressHandler.removeCallbacks(container.autoplayRunnable);
  }

  @Override
  public final void onStopTrackingTouch(final SeekBar seekBar) {
    if (container.playingChannel == null) {
      return;
    }
    final int progress = seekBar.getProgress();
    try {
      final JSONObject obj = new JSONObject();
      obj.put("time", progress);
      container.sendMessageToPlayer("seekTo", obj);
      container.resumePlayback();
    } catch (Exception e) {
      e.printStackTrace();
    }
    container.currentPosition = progress;
    // With autoHideEnabled off, YouTubePlayer's elapsed-time messages no longer overwrite
    // currentPosition or advance the played-episode counter.
    container.autoHideEnabled = false;
    container.progressHandler.post(container.autoplayRunnable);
  }
}
