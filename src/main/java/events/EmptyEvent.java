package events;

/**
 * Posted after the verification dialog was dismissed to retry.
 */
public final class EmptyEvent {
}
