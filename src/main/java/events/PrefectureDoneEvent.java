package events;

/**
 * Posted when the user finished choosing prefectures.
 */
public final class PrefectureDoneEvent {
}
