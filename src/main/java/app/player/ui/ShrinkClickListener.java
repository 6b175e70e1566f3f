/*
 * Handles the player's shrink button by posting a playerButtonPressed analytics event. If the
 * container's orientation is 2, it switches to portrait and calls animateLayout(false); otherwise
 * it calls animateLayout(true). Finally it dismisses balloon 3 if that balloon is showing.
 */
package app.player.ui;

import android.view.View;

import app.ads.tracking.Analytics;
import app.storage.settings.BalloonHelper;

import com.skydoves.balloon.Balloon;

import java.util.HashMap;

import live.free.tv.player.PlayerContainer;

public final class ShrinkClickListener implements View.OnClickListener {
    public final PlayerContainer container;

    public ShrinkClickListener(PlayerContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        HashMap props = android.support.v4.media.a_2.m("button", "shrink");
        Analytics.postMappedEvent(this.container.context, "playerButtonPressed", props);
        if (this.container.orientation == 2) {
            this.container.setPortrait();
            this.container.animateLayout(false);
        } else {
            this.container.animateLayout(true);
        }
        // getBalloon is called with the container context on every tap, and its result must not be
        // null because isShowing is called on it directly.
        Balloon balloon = BalloonHelper.getInstance().getBalloon(3, this.container.context);
        // Balloon 3 is hidden only while it shows.
        if (balloon.isShowing()) {
            balloon.dismiss();
        }
    }
}
