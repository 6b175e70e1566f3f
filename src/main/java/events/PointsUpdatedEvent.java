package events;

/**
 * Posted when the user's points changed.
 */
public final class PointsUpdatedEvent {
}
