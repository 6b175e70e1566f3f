package events;

/**
 * Posted when the email login request of this type has returned, so its loading views can be hidden.
 */
public final class ApiLoadingEvent {
    public final int type;

    public ApiLoadingEvent(int type) {
        this.type = type;
    }
}
