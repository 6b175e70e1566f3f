package events;

/**
 * Sticky; the user confirmed the account to log in with.
 */
public final class LoginConfirmedEvent {
}
