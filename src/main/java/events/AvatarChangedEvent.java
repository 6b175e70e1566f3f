package events;

/**
 * Sticky; the user picked a new avatar image, stored at path.
 */
public final class AvatarChangedEvent {
    public final String path;

    public AvatarChangedEvent(String path) {
        this.path = path;
    }
}
