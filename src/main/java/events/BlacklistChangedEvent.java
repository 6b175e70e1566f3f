package events;

/**
 * Posted after the user changed the channel blacklist.
 */
public final class BlacklistChangedEvent {
}
