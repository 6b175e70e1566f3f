/*
 * Reads the visibility-propagation center that a transition captured for a view, returning -1 when
 * the values or the center entry are missing.
 */
package transition;

import android.annotation.TargetApi;
import android.transition.Visibility;

import androidx.annotation.Nullable;

@TargetApi(14)
public abstract class VisibilityPropagation extends Visibility {

    /**
     * Both keys share one prefix; only the second, the center entry, is read here.
     */
    public static final String[] VISIBILITY_PROPERTIES = {"android:visibilityPropagation:visibility",
            "android:visibilityPropagation:center"};

    /**
     * Returns the captured center coordinate at the given index, or -1 when none was captured.
     */
    public static int getCenterCoordinate(@Nullable TransitionValues transitionValues, int index) {
        if (transitionValues == null) {
            return -1;
        }
        // The cast expects the stored center to be an int array.
        int[] position = (int[]) transitionValues.values.get(VISIBILITY_PROPERTIES[1]);
        if (position == null) {
            return -1;
        } else {
            // The index must lie within the stored array; a stored -1 cannot be told apart from a
            // missing center.
            return position[index];
        }
    }
}
