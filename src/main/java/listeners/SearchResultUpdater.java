/*
 * Applies one batch of search results to the search fragment's recommendation adapter and uses
 * requestId to drop stale batches. A batch with a higher id than the adapter's currentRequestId
 * replaces its items and becomes current. A batch with an equal id is merged into the current
 * items. A lower id, or any source other than "bing" or "searchApi", changes nothing.
 */
package listeners;

import app.belrovia.RecommendAdapter;
import live.free.tv.fragments.SearchFragment;

import org.json.JSONArray;
import org.json.JSONException;

public final class SearchResultUpdater implements Runnable {
    public final SearchFragment fragment;
    public final JSONArray results;
    public final String source;
    public final int requestId;

    public SearchResultUpdater(final SearchFragment fragment, final JSONArray results, final String source, final int requestId) {
        this.fragment = fragment;
        this.results = results;
        this.source = source;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        final RecommendAdapter adapter = fragment.recommendAdapter;
        if (source.equals("bing")) {
            // A newer request replaces the list outright, discarding results left from older
            // searches.
            if (requestId > adapter.currentRequestId) {
                adapter.items = results;
                adapter.currentRequestId = requestId;
                adapter.notifyDataSetChanged();
            } else if (requestId == adapter.currentRequestId) {
                // Bing results are appended after the existing ones, in place. Example: items [a,
                // b] plus batch [c] gives [a, b, c].
                for (int i = 0; i < results.length(); i++) {
                    try {
                        adapter.items.put(results.get(i));
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (source.equals("searchApi")) {
            if (requestId > adapter.currentRequestId) {
                adapter.items = results;
                adapter.currentRequestId = requestId;
                adapter.notifyDataSetChanged();
            } else if (requestId == adapter.currentRequestId) {
                // searchApi results go first: a new array is built from the batch and then the old
                // items. Example: items [a, b] plus batch [c] gives [c, a, b].
                final JSONArray items = new JSONArray();
                for (int i = 0; i < results.length(); i++) {
                    try {
                        items.put(results.get(i));
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (int i = 0; i < adapter.items.length(); i++) {
                    try {
                        items.put(adapter.items.get(i));
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The merged array replaces the adapter's items, and notifyDataSetChanged redraws
                // the whole list.
                adapter.items = items;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
