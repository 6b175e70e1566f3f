/*
 * Runs one of two small view updates, chosen by kind, with a single int value, so either can be
 * posted as a Runnable.
 */
package app.actions;

import live.free.tv.MainPage;
import live.free.tv.fragments.VectorFragment;

public final class ViewDispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The value comes first, then the kind, then the target, whose type must match the kind.
     */
    public ViewDispatchTask(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    public final void run() {
        // Kind 0 sets the inbox tab badge on a MainPage target; every other kind passes the value
        // to VectorFragment.setSelectionTop on a VectorFragment target.
        switch (this.kind) {
            case 0:
                ((MainPage) this.target).tabInboxRegistry.setBadgeCount(this.value);
                return;
            default:
                VectorFragment.setSelectionTop((VectorFragment) this.target, this.value);
                return;
        }
    }
}
