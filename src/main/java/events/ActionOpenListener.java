package events;

/**
 * Sticky; an action from an opened link. MainPage forwards action 1 as a nickname change and
 * action 2 as an ActionStringEvent, both with value.
 */
public final class ActionOpenListener {
    public final int action;
    public final String value;

    public ActionOpenListener(int action, String value) {
        this.action = action;
        this.value = value;
    }
}
