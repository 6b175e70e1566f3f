/*
 * Starts the Tracker's Initializer thread while holding the Tracker.initialized monitor. It sets
 * initStarted first, and resets initialized to false if creating or starting the Initializer
 * throws.
 */
package app.tracking;

public final class TrackerRunnable implements Runnable {
    public final Tracker tracker;

    @Override
    public final void run() {
        synchronized (Tracker.initialized) {
            try {
                Tracker.initStarted.set(true);
                this.tracker.new Initializer(this.tracker.context).start();
            } catch (Exception e) {
                Tracker.initialized.set(false);
            }
        }
    }

    public TrackerRunnable(Tracker tracker) {
        this.tracker = tracker;
    }
}
