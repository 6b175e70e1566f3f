package events;

/**
 * Posted when the user liked or unliked a message.
 */
public final class UserEvent {
    public final String messageId;
    public final int userLike;

    public UserEvent(String messageId, int userLike) {
        this.messageId = messageId;
        this.userLike = userLike;
    }
}
