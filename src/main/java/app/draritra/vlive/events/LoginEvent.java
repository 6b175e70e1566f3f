package app.draritra.vlive.events;

/**
 * Posted after the user logged in.
 */
public final class LoginEvent {
}
