package events;

/**
 * Posted when the user earned campaign entries. type names the reason (e.g. "onDay",
 * "inviteFriend") and value is the count that goes with it.
 */
public final class EntryEarnedEvent {
    public final String type;
    public final int value;

    public EntryEarnedEvent(String type, int value) {
        this.type = type;
        this.value = value;
    }
}
