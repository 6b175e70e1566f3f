package live.free.tv.player;

import android.content.Context;

/**
 * The web player for whole pages (source "fullscreenWeb"): the page may go to any host, and the
 * recommendation panel slides in below it once the user scrolls.
 */
public class WebFullscreenPlayer extends WebPlayer {
    public WebFullscreenPlayer(Context context, PlayerContainer container) {
        super(context, container, initialHitType);
        setOnScrollChangeListener(new PlayerContainerScrollListener(container));
    }
}
