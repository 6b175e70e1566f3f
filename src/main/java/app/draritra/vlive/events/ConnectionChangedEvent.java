package app.draritra.vlive.events;

/**
 * Posted when the network connection changed.
 */
public final class ConnectionChangedEvent {
    public final boolean isConnected;

    public ConnectionChangedEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean getIsConnected() {
        return isConnected;
    }
}
