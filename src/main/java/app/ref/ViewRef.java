/*
 * Weak reference to a View; holding it does not keep the View alive.
 */
package app.ref;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewRef extends WeakReference<View> {

    public ViewRef(final View ref) {
        super(ref);
    }

}
