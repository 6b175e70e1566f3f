package live.free.tv.player;

/**
 * Implements PlayerViewListener with no overrides and only keeps the container.
 */
public final class ContainerListener implements PlayerView.PlayerViewListener {
    public final PlayerContainer container;
    public ContainerListener(PlayerContainer container) {
        this.container = container;
    }
}
