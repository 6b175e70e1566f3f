package events;

/**
 * Posted when the user closes a login page.
 */
public final class LoginDismissedEvent {
}
