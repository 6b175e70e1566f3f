package events;

/**
 * Posted when the floating action buttons must be updated.
 */
public final class FloatingButtonsEvent {
}
