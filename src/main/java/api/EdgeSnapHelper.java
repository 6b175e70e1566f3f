/*
 * Snap helper for linear RecyclerViews that does not snap when the list rests at its first or last
 * completely visible item, so the list edge is not pulled away; anywhere else it snaps as
 * LinearSnapHelper does.
 */
package api;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class EdgeSnapHelper extends LinearSnapHelper {
    @Override
    public final int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 
                || linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {

                // A zero distance on both axes means no snap movement.
                return new int[]{0, 0};
            }
        }

        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
