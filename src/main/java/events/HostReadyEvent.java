package events;

/**
 * Posted once the app host is ready.
 */
public final class HostReadyEvent {
}
