package events;

/**
 * Posted when the replies of a comment changed.
 */
public final class ReplyChangedEvent {
}
