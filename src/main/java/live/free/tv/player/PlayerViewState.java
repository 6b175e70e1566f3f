package live.free.tv.player;

import ui.listeners.VerificationDialog;

public final class PlayerViewState implements PlayerView.PlayerViewCallback {
    public final PlayerContainer container;
    public VerificationDialog controller;
    /**
     * level starts at 15. A value of -1 in the position fields means not set yet.
     */
    public int level = 15;
    public int startPos = -1;
    public int endPos = -1;
    public int currentLevel;
    public int currentPos = -1;
    public int pendingPos = -1;

    public PlayerViewState(PlayerContainer container) {
        this.container = container;
    }
}
