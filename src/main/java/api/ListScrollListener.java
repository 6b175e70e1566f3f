/*
 * Scroll listener for an AbsListView. It tracks the first visible child while a scroll is active,
 * pauses image requests during a fling and resumes them otherwise. When scrolling becomes idle it
 * notifies an idle listener and an edge listener. At the top, with the first child flush, it calls
 * the fragment listener's onCancel; with the last child within 10 px of the bottom it calls
 * onConfirm. topReached and bottomReached stop either call from repeating until a later active
 * scroll clears them in onScroll.
 */
package api;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import listeners2.UiCallbackBridge;
import live.free.tv.fragments.VectorFragment;

public final class ListScrollListener implements AbsListView.OnScrollListener {
    public EdgeListener edgeListener;
    public ScrollIdleListener idleListener;
    /**
     * Set when the matching edge callback fires, and cleared by onScroll only while scrolling is
     * true.
     */
    public boolean topReached = false;
    public boolean bottomReached = false;
    /**
     * Index and bounds of the first visible child, recorded when a touch scroll starts and
     * replaced on each active onScroll.
     */
    public int firstVisibleIndex;
    public int itemHeight;
    public int itemTop;
    public int itemBottom;
    /**
     * True from a touch scroll or fling until the idle state. onScroll ignores every callback
     * while it is false.
     */
    public boolean scrolling;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0 || !scrolling) {
            return;
        }

        topReached = false;
        bottomReached = false;
        View firstView = view.getChildAt(0);
        int foundTop = firstView.getTop();
        int foundBottom = firstView.getBottom();
        int newHeight = firstView.getHeight();
        if (firstVisibleItem > firstVisibleIndex) {
            itemTop += itemHeight;
        } else if (firstVisibleItem < firstVisibleIndex) {
            itemBottom -= itemHeight;
        }

        itemTop = foundTop;
        itemBottom = foundBottom;
        itemHeight = newHeight;
        firstVisibleIndex = firstVisibleItem;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view.getCount() == 0 || view.getChildCount() == 0) {
            return;
        }

        // AbsListView states: 0 idle, 1 touch scroll, 2 fling. A fling pauses image loads. A touch
        // scroll records a baseline and resumes them.
        if (scrollState != 0) {
            if (scrollState != 1) {
                if (scrollState == 2) {
                    scrolling = true;
                    images.ImageLoader.get().glide().pauseRequests();
                }
                return;
            }

            View firstVisibleChild = view.getChildAt(0);
            firstVisibleIndex = view.getFirstVisiblePosition();
            itemTop = firstVisibleChild.getTop();
            itemBottom = firstVisibleChild.getBottom();
            itemHeight = firstVisibleChild.getHeight();
            scrolling = true;
            images.ImageLoader.get().glide().resumeRequests();
            return;
        }

        // When an idle listener is set, VectorFragment.autoPlayPreview runs on the target of the
        // fragment's secondaryListener, provided that listener is set.
        if (idleListener != null) {
            view.getChildAt(0).getTop();
            VectorFragment fragment = (VectorFragment) ((androidx.core.view.a_2) idleListener).d;
            int initialState = VectorFragment.INITIAL_STATE;
            CallbackFragment.MarkerListener listener = fragment.secondaryListener;
            if (listener != null) {
                VectorFragment.autoPlayPreview((VectorFragment) ((UiCallbackBridge) listener).target);
            }
        }

        if (edgeListener != null) {
            // Bottom tolerance in pixels: in a list 1000 px high, a last child whose bottom is at
            // 990 or more counts as reaching the bottom.
            int edgeHeight = 10;
            // The top counts only when position 0 is first and its child's top is exactly 0, so a
            // partly scrolled first item does not count.
            if (!topReached && view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() == 0) {
                topReached = true;
                // edgeListener must be an EdgeHandler.
                EdgeHandler edgeHandler = (EdgeHandler) edgeListener;
                int initialState = VectorFragment.INITIAL_STATE;
                CallbackFragment.Listener callbackListener = edgeHandler.fragment.listener;
                if (callbackListener != null) {
                    callbackListener.onCancel();
                }
            }

            if (!bottomReached && view.getLastVisiblePosition() == view.getCount() - 1 && view.getChildAt(view.getChildCount() - 1).getBottom() >= view.getHeight() - edgeHeight) {
                bottomReached = true;
                EdgeHandler edgeHandler = (EdgeHandler) edgeListener;
                int initialState = VectorFragment.INITIAL_STATE;
                CallbackFragment.Listener listener = edgeHandler.fragment.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }

        // Becoming idle always clears scrolling and resumes image requests, including those a
        // fling paused.
        scrolling = false;
        images.ImageLoader.get().glide().resumeRequests();
    }

    public interface EdgeListener {
    }

    /**
     * Edge listener of a fragment: reaching the top calls its listener's onCancel, the bottom its
     * onConfirm.
     */
    public static final class EdgeHandler implements EdgeListener {
        public final CallbackFragment fragment;

        public EdgeHandler(CallbackFragment fragment) {
            this.fragment = fragment;
        }
    }

    public interface ScrollIdleListener {
    }
}
