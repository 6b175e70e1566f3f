/*
 * Deferred call to startPlayback with the channel, episode, position and fullscreen flag captured
 * at construction, always passing false as the last argument.
 */
package app.player.ui;

import android.os.Handler;

import api.ChannelItem;
import api.UrlItem;

import live.free.tv.player.PlayerContainer;

public final class PlayerUpdateTask implements Runnable {
    public final ChannelItem channel;
    public final PlayerContainer container;
    public final UrlItem episode;
    public final boolean fullscreen;
    public final int position;

    public PlayerUpdateTask(PlayerContainer container, ChannelItem channel, UrlItem episode, int position, boolean fullscreen) {
        this.container = container;
        this.channel = channel;
        this.episode = episode;
        this.position = position;
        this.fullscreen = fullscreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Handler handler = PlayerContainer.mainHandler;
        // The values are fixed at construction, so later changes to the container's playing
        // channel do not alter what is started.
        this.container.startPlayback(this.channel, this.episode, this.position, this.fullscreen, false);
    }
}
