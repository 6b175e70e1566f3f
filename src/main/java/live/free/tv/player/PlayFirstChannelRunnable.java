/*
 * Starts the first episode of the container's current channel at offset 0, rebinding the info view
 * first when the load task asked for autoplay. An empty episode list shows a can't-play error
 * instead of starting playback.
 */
package live.free.tv.player;

import live.free.tv_jp.R;

import app.player.ui.ChannelLoadCallback;

public final class PlayFirstChannelRunnable implements Runnable {
  public final ChannelLoadCallback task;

  public PlayFirstChannelRunnable(final ChannelLoadCallback task) {
    this.task = task;
  }

  @Override
  public final void run() {
    if (task.autoPlay) {
      task.container.mInfoView.bindEpisode(task.container.playingChannel);
    }
    if (task.container.episodeList.size() == 0) {
      task.container.showError(task.container.context.getString(R.string.error_cant_play_channel));
      return;
    }
    final PlayerContainer container = task.container;
    container.startPlayback(container.playingChannel, container.episodeList.get(0), 0, true, true);
  }
}
