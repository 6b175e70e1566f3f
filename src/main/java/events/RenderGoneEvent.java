package events;

/**
 * Posted when a web view renderer is gone and its dialog was closed.
 */
public final class RenderGoneEvent {
}
