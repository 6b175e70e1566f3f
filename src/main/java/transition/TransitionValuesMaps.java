package transition;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

/**
 * Lookup tables of captured views and their TransitionValues.
 */
public final class TransitionValuesMaps {

    /**
     * Mappings between a view and its associated TransitionValues.
     */
    @NonNull public final ArrayMap<View, TransitionValues> viewValues = new ArrayMap<>();

    /**
     * Mappings between a view id and its View.
     */
    @NonNull public final SparseArray<View> idValues = new SparseArray<>();

    /**
     * Mappings between a long item id and its View. Kept apart from idValues because these keys
     * are long rather than int.
     */
    @NonNull public final LongSparseArray<View> itemIdValues = new LongSparseArray<>();

    /**
     * Mappings between a name and its View.
     */
    @NonNull public final ArrayMap<String, View> nameValues = new ArrayMap<>();
}
