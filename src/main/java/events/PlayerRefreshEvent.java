package events;

/**
 * Asks the player to refresh.
 */
public final class PlayerRefreshEvent {
}
