/*
 * Continues channel playback once the episode list is ready. When the task was resumed it rebinds
 * the info view to the channel. It then either shows a can't-play error for an empty list, or
 * queues a channel update in the local cache and starts the first episode at offset 0.
 */
package live.free.tv.player;

import live.free.tv_jp.R;

import app.player.ui.PlayChannelCallback;

import app.ads.tracking.LocalDataCache;

public final class PlayChannelRunnable implements Runnable {
  public final PlayChannelCallback task;

  public PlayChannelRunnable(final PlayChannelCallback task) {
    this.task = task;
  }

  @Override
  public final void run() {
    if (task.resumed) {
      task.playerContainer.mInfoView.bindEpisode(task.playerContainer.playingChannel);
    }
    // The empty check returns before the cache update, so a channel with no episodes is not
    // queued.
    if (task.playerContainer.episodeList.size() == 0) {
      task.playerContainer.showError(task.playerContainer.context.getString(R.string.error_cant_play_channel));
      return;
    }
    LocalDataCache.queueChannelUpdate(task.playerContainer.context, task.playerContainer.playingChannel);
    final PlayerContainer playerContainer = task.playerContainer;
    playerContainer.startPlayback(playerContainer.playingChannel, playerContainer.episodeList.get(0), 0, true, true);
  }
}
