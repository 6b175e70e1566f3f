package events;

/**
 * Posted after the blacklist from the server has been stored.
 */
public final class BlacklistUpdatedEvent {
}
