/*
 * Shows video search results in the shared vector list fragment. reloadContent checks visibility,
 * connectivity, config type and the loading flag, then starts a fresh search with no page token.
 * The listener set in onCreateView requests the next page using the stored page token. Query and
 * category come from the "q" and "category" fields of the vector source config, and this fragment
 * is passed as the request callback.
 */
package live.free.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import api.ApiClient;
import api.CallbackFragment;

import app.draritra.vlive.ui.search.CallbackDispatcher;

import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public class SearchResultFragment extends VectorFragment {
  public static final int DEFAULT_POSITION = 0;

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    View mainView = createMainView(R.layout.fragment_vector, inflater, container);
    setupAdapter();
    // Loads the next page of search results while a page token is left.
    listener = new CallbackFragment.Listener() {
      @Override
      public final void onConfirm() {
        JSONObject config = SearchResultFragment.this.config.vectorSource;
        // Without a page token or a config, no further page can be requested, so the load-more
        // view is hidden instead.
        if (TvUtils.isNotNullOrEmpty(pageToken) && TvUtils.isNotEmptyObject(config)) {
          String category = config.optString("category");
          String q = config.optString("q");
          ApiClient.searchVideos(activity, q, category, pageToken, SearchResultFragment.this);
        } else {
          loadMoreView.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public final void onCancel() {
      }
    };
    mSwipeRefreshLayout.setOnRefreshListener(new CallbackDispatcher(this, 8));

    return mainView;
  }

  @Override
  public final void reloadContent() {
    if (!isAdded()) {
      return;
    }
    if (mMessageViewGroup != null) {
      mMessageViewGroup.setVisibility(View.GONE);
    }
    // A hidden or paused fragment does not load, but it still clears the refreshing state so the
    // spinner does not stay on.
    if (hidden || !resumed) {
      setRefreshingState(false);
      return;
    }

    if (!ConnectionChangeReceiver.isConnected) {
      // Status 3 is shown while there is no connection.
      showStatusMessage(3);
      setRefreshingState(false);
      return;
    }

    JSONObject config = this.config.vectorSource;
    if (!TvUtils.isNotEmptyObject(config)) {
      setRefreshingState(false);
      return;
    }
    String type = config.optString("type");
    if (!type.equals("searchResult")) {
      setRefreshingState(false);
      return;
    }

    // A reload during a running load returns here, so only one first-page search is started at a
    // time.
    if (loading) {
      return;
    }
    loading = true;
    onLoad();
    // Items and page token are reset first, so the first page replaces earlier results instead of
    // extending them.
    this.items.clear();
    this.pageToken = null;
    this.loadMoreView.setVisibility(View.GONE);
    String category = config.optString("category");
    String q = config.optString("q");
    // The null page token asks for the first page.
    ApiClient.searchVideos(this.activity, q, category, null, this);
    this.mListView.requestFocus();
  }
}
