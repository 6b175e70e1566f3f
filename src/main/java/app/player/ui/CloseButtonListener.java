/*
 * Handles the player's close button. Each click posts a playerButtonPressed analytics event for
 * the close button. Only when the container's closing flag is set does it set playerState to 2 and
 * close the player; otherwise the click does nothing more.
 */
package app.player.ui;

import android.view.View;

import live.free.tv.player.PlayerContainer;

import app.ads.tracking.Analytics;

public final class CloseButtonListener implements android.view.View.OnClickListener {

    public final PlayerContainer playerContainer;

    public CloseButtonListener(PlayerContainer playerContainer) {
        this.playerContainer = playerContainer;
    }

    @Override
    public void onClick(View view) {
        Analytics.postMappedEvent(playerContainer.context, "playerButtonPressed", android.support.v4.media.a_2.m("button", "close"));

        if (playerContainer.closing) {
            playerContainer.playerState = 2;
            playerContainer.closePlayer();
        }
    }
}
