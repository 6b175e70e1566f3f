package events;

/**
 * Posted when the enter-app ad may be shown.
 */
public final class EnterAppAdEvent {
}
