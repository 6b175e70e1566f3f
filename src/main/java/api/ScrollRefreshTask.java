/*
 * UI task for a VectorFragment. Action 0 stops the refresh indicator and shows a status message;
 * any other action scrolls the list by one item.
 */
package api;

import androidx.recyclerview.widget.RecyclerView;

import live.free.tv.fragments.VectorFragment;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;

public final class ScrollRefreshTask implements Runnable {
    public final int action; // 0 = show the state after a failed load, other = scroll the list
    public final VectorFragment fragment;

    public ScrollRefreshTask(VectorFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                VectorFragment fallback = fragment;
                fallback.setRefreshingState(false);
                RecyclerView.RecycledViewPool feedViewPool = TvUtils.feedViewPool;
                // Status code 2 is shown while ConnectionChangeReceiver.isConnected is true, and 3
                // otherwise.
                int statusCode = ConnectionChangeReceiver.isConnected ? 2 : 3;
                int initialState = VectorFragment.INITIAL_STATE;
                fallback.showStatusMessage(statusCode);
                return;
            }

            default:
                VectorFragment.scrollListByOne(fragment);
        }
    }
}
