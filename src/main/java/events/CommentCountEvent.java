package events;

/**
 * Carries the comment count shown as the badge on the player comment button.
 */
public final class CommentCountEvent {
    public final int count;

    public CommentCountEvent(int count) {
        this.count = count;
    }
}
