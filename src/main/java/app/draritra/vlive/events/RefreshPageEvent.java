package app.draritra.vlive.events;

/**
 * Asks the main page to refresh.
 */
public final class RefreshPageEvent {
}
