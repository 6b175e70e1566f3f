package events;

/**
 * Sticky; carries the code from an email verification link.
 */
public final class EmailVerifiedEvent {
    public final String code;

    public EmailVerifiedEvent(String code) {
        this.code = code;
    }
}
