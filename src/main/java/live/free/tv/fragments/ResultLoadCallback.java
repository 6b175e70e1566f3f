/*
 * Handles a search API reply by parsing the JSON body with Gson into a SearchResponse and taking
 * its url field. It then posts that URL to the fragment activity's UI thread. showResultPage moves
 * the SearchFragment from its list state to the web result page. It loads the URL, shows the web
 * view with its loading mask and spinner, hides the list footers and suggestions, and drops focus
 * and the keyboard.
 */
package live.free.tv.fragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import live.free.tv.utils.TvUtils;

import okhttp3.Response;

import api.ApiCallback;

import model.SearchResponse;

import app.tasks.ActionRunnableAlt;

public final class ResultLoadCallback extends ApiCallback {
    public final SearchFragment fragment;

    public ResultLoadCallback(SearchFragment searchFragment, FragmentActivity activity) {
        super(activity, false);
        this.fragment = searchFragment;
    }

    @Override
    public final void onSuccess(String str, Response response) {
        final String url = new Gson().fromJson(str, SearchResponse.class).url;
        // The URL goes to a runnable posted to the activity's UI thread, so the view changes
        // happen there whichever thread delivers the reply.
        this.fragment.activity.runOnUiThread(new ActionRunnableAlt(this, url));
    }

    public static void showResultPage(ResultLoadCallback searchWebFragmentLoadCallback, String str) {
        SearchFragment searchFragment = searchWebFragmentLoadCallback.fragment;
        // Loading starts here, and the mask and spinner stay up until
        // ResultWebViewClient.hideLoadingViews hides them.
        searchFragment.mSearchResultWebView.loadUrl(str);
        searchFragment.mLoadingMaskRelativeLayout.setVisibility(View.VISIBLE);
        searchFragment.mLoadingProgressBar.setVisibility(View.VISIBLE);
        searchFragment.mSearchResultWebView.setVisibility(View.VISIBLE);
        // Clearing showingHistory makes onSearchResults and sendViewStats treat the screen as a
        // result page.
        searchFragment.showingHistory = false;
        searchFragment.loadMoreView.setVisibility(View.GONE);
        searchFragment.footerView2.setVisibility(View.GONE);
        searchFragment.mSearchRecommendRecyclerView.setVisibility(View.GONE);
        searchFragment.mSearchEditText.clearFocus();
        TvUtils.hideKeyboard(searchFragment.activity, searchFragment.mSearchEditText);
    }
}
