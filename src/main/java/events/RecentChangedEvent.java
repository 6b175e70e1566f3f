package events;

/**
 * Posted when a local list changed. name and scope both hold the list: "interests" after the
 * interest prompt was reset, "favorites" (kind 0) after favourites changed.
 */
public final class RecentChangedEvent {
    public final String name;
    public final String scope;

    public RecentChangedEvent() {
        this.name = "interests";
        this.scope = name;
    }

    public RecentChangedEvent(int kind) {
        this.name = kind == 0 ? "favorites" : "interests";
        this.scope = name;
    }
}
