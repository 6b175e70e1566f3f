/*
 * Binds SearchFragment's views. The parent constructor first fills the shared list fields. Then
 * the search box, cancel icon, recommendation list, result web view, loading spinner and loading
 * mask are bound. Every view in this constructor is required, so the layout must contain all of
 * them or binding fails with an error that names the field.
 */
package live.free.tv.fragments;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import live.free.tv.classes.TvFocusableWebView;
import live.free.tv_jp.R;

public final class SearchFragmentBinding<T extends SearchFragment> extends PersonalFragmentUnbinder {

    public SearchFragmentBinding(Finder finder, Object source, SearchFragment target) {
        super(finder, source, target);
        target.mSearchRelativeLayout = finder.findRequiredViewAsType(source, R.id.fragment_search_rl, "field 'mSearchRelativeLayout'", RelativeLayout.class);
        target.mSearchEditText = finder.findRequiredViewAsType(source, R.id.fragment_search_et, "field 'mSearchEditText'", EditText.class);
        target.mSearchCancelImageView = finder.findRequiredViewAsType(source, R.id.fragment_search_cancel_iv, "field 'mSearchCancelImageView'", ImageView.class);
        target.mSearchRecommendRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_search_recommend_rv, "field 'mSearchRecommendRecyclerView'", RecyclerView.class);
        // The result view is cast to TvFocusableWebView, so the layout must declare that class or
        // a subclass of it.
        target.mSearchResultWebView = finder.findRequiredViewAsType(source, R.id.fragment_search_wv, "field 'mSearchResultWebView'", TvFocusableWebView.class);
        target.mLoadingProgressBar = finder.findRequiredViewAsType(source, R.id.fragment_search_web_loading_circle_pb, "field 'mLoadingProgressBar'", ProgressBar.class);
        target.mLoadingMaskRelativeLayout = finder.findRequiredViewAsType(source, R.id.fragment_search_mask_rl, "field 'mLoadingMaskRelativeLayout'", RelativeLayout.class);
    }
}
