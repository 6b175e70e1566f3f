package n5;

/**
 * Sticky; the account picked in the hint picker. autoSubmit sends it at once.
 */
public final class PickAccountEvent {
    public final String email;
    public final boolean autoSubmit;

    public PickAccountEvent(String email, boolean autoSubmit) {
        this.email = email;
        this.autoSubmit = autoSubmit;
    }
}
