package events;

/**
 * Posted when the tab pages have been loaded.
 */
public final class TabPagesEvent {
}
