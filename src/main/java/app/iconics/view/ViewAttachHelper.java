package app.iconics.view;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.view.ViewCompat;

import animated.AttachableIconDrawable;
import icons.IconDrawable;

/**
 * Binds attach-state tracking to icons that need it.
 */
@RestrictTo(LIBRARY_GROUP)
public final class ViewAttachHelper {
    private static final Map<View, WeakReference<AttachableIconDrawable.AttachBinder>> BINDERS =
            new WeakHashMap<>();

    /**
     * Returns the drawable it was given, or null for null. Only an AttachableIconDrawable gets a
     * binder, reused for the same view; any other drawable passes through untouched.
     */
    @Nullable
    @RestrictTo(LIBRARY_GROUP)
    public static IconDrawable bindAttachListener(@Nullable IconDrawable drawable, @NonNull View view) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof AttachableIconDrawable) {
            AttachableIconDrawable attachDrawable = (AttachableIconDrawable) drawable;
            WeakReference<AttachableIconDrawable.AttachBinder> ref = BINDERS.get(view);
            AttachableIconDrawable.AttachBinder listener = ref != null ? ref.get() : null;
            if (listener == null) {
                listener = new AttachableIconDrawable.AttachBinder();
                BINDERS.put(view, new WeakReference<>(listener));
            }
            // The binder's drawable is cleared here and set only when a view is bound below.
            listener.drawable = null;
            View boundView = listener.view;
            View.OnAttachStateChangeListener attachListener = listener.attachListener;
            // detach from any previously bound view before binding the new one
            if (boundView != null) {
                boundView.removeOnAttachStateChangeListener(attachListener);
                listener.view = null;
            }
            listener.attached = false;
            if (view != null) {
                listener.view = view;
                listener.drawable = attachDrawable;
                if (ViewCompat.H(view)) {
                    attachListener.onViewAttachedToWindow(view);
                }
                // Added after the possible immediate call, so later attach and detach events also
                // reach the binder.
                view.addOnAttachStateChangeListener(attachListener);
            }
        }
        return drawable;
    }
}
