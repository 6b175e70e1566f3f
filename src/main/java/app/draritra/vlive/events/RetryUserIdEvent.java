package app.draritra.vlive.events;

/**
 * Asks onboarding to fetch the user id again.
 */
public final class RetryUserIdEvent {
}
