/*
 * Wraps a Tracker and a SuccessListener so that running it, on whatever thread it is posted to,
 * calls the listener's onSuccess.
 */
package app.tracking;

public final class CallbackRunnable implements Runnable {
    public final Tracker tracker;
    public final SuccessListener callback;

    @Override
    public final void run() {
        boolean enabled = this.tracker.enabled;
        this.callback.onSuccess();
    }

    public CallbackRunnable(Tracker tracker, SuccessListener callback, boolean flag) {
        this.tracker = tracker;
        this.callback = callback;
    }
}
