package events;

/**
 * Posted when the inviter of the user has been stored.
 */
public final class InviterSetEvent {
}
