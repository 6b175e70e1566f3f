package events;

/**
 * Posted when the episode list of a channel has been updated.
 */
public final class EpisodesUpdatedEvent {
}
