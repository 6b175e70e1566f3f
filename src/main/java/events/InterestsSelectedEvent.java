package events;

/**
 * Posted after the user confirmed the selected interests.
 */
public final class InterestsSelectedEvent {
}
