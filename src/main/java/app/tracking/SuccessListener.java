/*
 * Callback with a single no-argument success notification, invoked by CallbackRunnable.
 */
package app.tracking;

public interface SuccessListener {
    void onSuccess();
}
