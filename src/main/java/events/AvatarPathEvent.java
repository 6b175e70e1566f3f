package events;

/**
 * Posted with the local path of the avatar the user profile now uses.
 */
public final class AvatarPathEvent {
    public final String path;

    public AvatarPathEvent(String path) {
        this.path = path;
    }
}
