package app.draritra.vlive.events;

/**
 * Sticky; asks MainActivity to finish.
 */
public final class FinishMainActivityEvent {
}
