package transition;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.transitionseverywhere.Transition;

import java.util.ArrayList;

/**
 * Holds a View together with the values captured for it, keyed by property name.
 */
public final class TransitionValues {

    /**
     * View that these values are for.
     */
    @NonNull public final View view;

    /**
     * The set of values tracked for the associated View on a field-by-field basis.
     */
    @NonNull public final ArrayMap<String, Object> values = new ArrayMap<>();

    /**
     * List of transitions that have targeted this view.
     */
    @NonNull public final ArrayList<Transition> transitions = new ArrayList<>();

    /**
     * Constructs an TransitionValues object for which the <code>view</code>
     * field is set to the view being tracked.
     * @param view The View on which the listed property values will be captured
     */
    public TransitionValues(@NonNull View view) {
        // The view is fixed for the object's life; values and transitions start empty and are
        // filled in by callers.
        this.view = view;
    }

    /**
     * Two instances are equal when they refer to the same <code>view</code>
     * and their <code>values</code> are equal.
     */
    @Override
    public final boolean equals(Object o) {
        // Views are compared by identity, not equals, so snapshots of two different views never
        // match even when their values are equal.
        if (o instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) o;
            return view == that.view && values.equals(that.values);
        }
        return false;
    }

    /**
     * Combines the hash codes of the view and of the values.
     */
    @Override
    public final int hashCode() {
        // Matches equals: equal instances share the same view object and equal maps, so they
        // always hash alike. The view's hash is scaled by 31 before the map's hash is added.
        int result = 31 * view.hashCode();
        result = result + values.hashCode();
        return result;
    }

    /**
     * Lists the view and the name/value pairs.
     */
    @NonNull
    @Override
    public final String toString() {
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        // Each value is looked up again by key; an entry holding null prints as null.
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }
}
