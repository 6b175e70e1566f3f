package events;

/**
 * Posted when the user zip code changed.
 */
public final class ZipCodeChangedEvent {
    public final String zipCode;

    public ZipCodeChangedEvent(String zipCode) {
        this.zipCode = zipCode;
    }
}
