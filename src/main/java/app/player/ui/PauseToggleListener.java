/*
 * Handles the player's pause button. Each click posts a playerButtonPressed analytics event for
 * the pause button and then changes playback.
 */
package app.player.ui;

import android.view.View;

import live.free.tv.player.PlayerContainer;

import app.ads.tracking.Analytics;

public final class PauseToggleListener implements android.view.View.OnClickListener {

    public final PlayerContainer playerContainer;

    public PauseToggleListener(PlayerContainer playerContainer) {
        this.playerContainer = playerContainer;
    }

    @Override
    public void onClick(View view) {
        Analytics.postMappedEvent(playerContainer.context, "playerButtonPressed", android.support.v4.media.a_2.m("button", "pause"));

        PlayerContainer container = playerContainer;
        boolean casting = playerContainer.castingActive;

        // castingActive picks the action: while it is true the click pauses, otherwise it resumes.
        if (casting) {
            container.pausePlayback();
        } else {
            container.resumePlayback();
        }
    }
}
