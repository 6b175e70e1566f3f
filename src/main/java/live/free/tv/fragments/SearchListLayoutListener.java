/*
 * Checks, once the search list has been laid out, whether the list fills its height. If it does
 * not, the listener marks that there is nothing more to load, shows the second footer and hides
 * the load-more view.
 */
package live.free.tv.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

public final class SearchListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SearchFragment fragment;

    public SearchListLayoutListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        SearchFragment fragment = this.fragment;
        // Removed first, so the check runs once for each registration.
        fragment.mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        View lastChild = fragment.mListView.getChildAt(fragment.mListView.getLastVisiblePosition());
        // When there is no child at that index, nothing is checked and the state stays as it is.
        if (lastChild == null) {
            return;
        }
        // the list does not fill the screen, so nothing more can be scrolled in
        if (lastChild.getBottom() < fragment.mListView.getHeight()) {
            fragment.hasMore = false;
            fragment.footerView2.setVisibility(View.VISIBLE);
            fragment.loadMoreView.setVisibility(View.GONE);
        }

    }
}
