package login;

/**
 * Sticky; type 7 to 9 opens the verification dialog, any other type the full page.
 */
public final class FreeTokenReadyEvent {
    public final int type;

    public FreeTokenReadyEvent(int type) {
        this.type = type;
    }
}
