/*
 * Reloads the player's current page, clearing reloadPending first. currentUrl is read when the
 * task runs, not when it was created.
 */
package app.player.ui;

import live.free.tv.player.LivestreamPlayer;

public final class PlayerReloadTask implements Runnable {
   public final LivestreamPlayer player;


   @Override
   public final void run() {
      this.player.reloadPending = false;
      this.player.loadUrl(this.player.currentUrl);
   }

   public PlayerReloadTask(LivestreamPlayer player) {
      this.player = player;
   }
}
