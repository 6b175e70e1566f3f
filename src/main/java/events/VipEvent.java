package events;

/**
 * Posted when the VIP state or the user country changed.
 */
public final class VipEvent {
}
