package events;

/**
 * Posted by ConnectionChangeReceiver when the network is lost or comes back.
 */
public final class ConnectionEvent {
    public final boolean connected;

    public ConnectionEvent(boolean connected) {
        this.connected = connected;
    }
}
