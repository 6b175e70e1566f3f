package events;

/**
 * Posted after the user's email contact has been registered.
 */
public final class EmbeddedAdEvent {
}
