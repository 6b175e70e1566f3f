/*
 * Runs once, after the fragment's list next lays out, and checks whether the last visible row ends
 * above the list's bottom edge; if so, the fragment is marked as having no more items and its
 * load-more view is hidden.
 */
package live.free.tv.fragments;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

public final class LastItemVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final VectorFragment fragment;

  public LastItemVisibilityListener(VectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onGlobalLayout() {
    fragment.mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    ListView listView = fragment.mListView;
    View child = listView.getChildAt(listView.getLastVisiblePosition());
    if (child == null) return;
    if (child.getBottom() < fragment.mListView.getHeight()) {
      fragment.hasMore = false;
      if (fragment.loadMoreView != null) {
        fragment.loadMoreView.setVisibility(View.INVISIBLE);
      }
    }
  }

}
