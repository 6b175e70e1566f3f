package events;

/**
 * Posted when local data (reminders, favourites, read state) changed, so lists redraw.
 */
public final class DataChangedEvent {
}
