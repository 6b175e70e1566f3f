package events;

/**
 * Asks the comment and personal lists to reload.
 */
public final class ListRefreshEvent {
}
