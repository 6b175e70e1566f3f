/*
 * Retry button handler: it turns off muted autoplay, then calls animateCollapse(true) on the
 * player container.
 */
package app.player.ui;

import android.view.View;

import live.free.tv.player.PlayerContainer;

public final class RetryClickListener implements View.OnClickListener {
    public final PlayerContainer container;

    public RetryClickListener(PlayerContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        this.container.autoplayMuted = false;
        this.container.animateCollapse(true);
    }
}
