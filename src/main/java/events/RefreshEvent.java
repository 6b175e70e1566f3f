package events;

/**
 * Posted after reminders changed, so lists reload.
 */
public final class RefreshEvent {
}
