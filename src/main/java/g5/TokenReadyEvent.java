package g5;

/**
 * Sticky; type 1 back pressed, 2 email sent, 4 loading.
 */
public final class TokenReadyEvent {
    public final int type;

    public TokenReadyEvent(int type) {
        this.type = type;
    }
}
