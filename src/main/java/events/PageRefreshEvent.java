package events;

/**
 * Asks the shown page to reload its content.
 */
public final class PageRefreshEvent {
}
