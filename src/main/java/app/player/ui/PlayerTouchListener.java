/*
 * Shows the player controls whenever a touch starts on the player view and schedules them to
 * close, passing 3.
 */
package app.player.ui;

import android.view.MotionEvent;
import android.view.View;

import live.free.tv.player.PlayerContainer;

public final class PlayerTouchListener implements android.view.View.OnTouchListener {

    public final PlayerContainer playerContainer;

    public PlayerTouchListener(PlayerContainer playerContainer) {
        this.playerContainer = playerContainer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 0 is ACTION_DOWN
        if (event.getAction() == 0) {
            playerContainer.showControls();
            playerContainer.scheduleAutoClose(3);
        }
        // Returning false leaves the event unconsumed, so the view's other touch and click
        // handling still runs.
        return false;
    }
}
