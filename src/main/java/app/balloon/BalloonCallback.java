package app.balloon;

/**
 * Told when a balloon fires its action.
 */
public interface BalloonCallback {
    void onTrigger();
}
