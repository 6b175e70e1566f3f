package events;

/**
 * Posted when the user nickname changed.
 */
public final class NicknameChangedEvent {
    public final String nickname;

    public NicknameChangedEvent(String nickname) {
        this.nickname = nickname;
    }
}
