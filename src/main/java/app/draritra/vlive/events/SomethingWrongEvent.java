package app.draritra.vlive.events;

/**
 * Sticky; something went wrong and MainActivity must show it.
 */
public final class SomethingWrongEvent {
}
