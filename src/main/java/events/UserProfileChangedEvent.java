package events;

/**
 * Posted when a profile field changed: type 1 nickname, 2 avatar path.
 */
public final class UserProfileChangedEvent {
    public final int type;
    public final String value;

    public UserProfileChangedEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
