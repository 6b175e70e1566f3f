/*
 * A one-column grid layout manager whose vertical scrolling is fixed when it is built:
 * canScrollVertically returns the canScroll flag, so false keeps the RecyclerView from scrolling
 * vertically.
 */
package live.free.tv.classes;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public final class ScrollControlLayoutManager extends GridLayoutManager {
    public final boolean canScroll;

    public ScrollControlLayoutManager(Context context, boolean canScroll) {
        super(context, 1);
        this.canScroll = canScroll;
    }

    @Override
    public final boolean canScrollVertically() {
        return canScroll;
    }
}
