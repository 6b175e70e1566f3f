/*
 * Waits for a view to be shown during layout passes, then passes the index, context and view to
 * the owning PushRefSwitchListener once.
 */
package app.storage.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Context context;
    public final View view;
    public final int index;
    public final PushRefSwitchListener owner;

    public GlobalLayoutWatcher(PushRefSwitchListener owner, View view, Context context, int index) {
        this.owner = owner;
        this.view = view;
        this.context = context;
        this.index = index;
    }

    @Override public void onGlobalLayout() {
        View view = this.view;
        if (view.isShown()) {
            // Removing the listener first means the callback fires at most once, because global
            // layout passes keep repeating.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            owner.onViewShown(index, context, view);
        }
    }
}
