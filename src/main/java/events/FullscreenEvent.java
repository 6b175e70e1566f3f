package events;

/**
 * Sticky; the fullscreen email input finished. done closes the input; failed (when not done)
 * brings back its send button. The onboarding screen reads the same two flags as success and
 * finished.
 */
public final class FullscreenEvent {
    public final boolean done;
    public final boolean failed;
    public final boolean success;
    public final boolean finished;

    public FullscreenEvent(boolean done, boolean failed) {
        this.done = done;
        this.failed = failed;
        this.success = done;
        this.finished = failed;
    }
}
