package events;

/**
 * Carries the value of an ActionOpenListener event of action 2.
 */
public final class ActionStringEvent {
    public final String value;

    public ActionStringEvent(String value) {
        this.value = value;
    }
}
