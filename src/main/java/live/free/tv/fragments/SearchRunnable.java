package live.free.tv.fragments;

/**
 * Kind 0: runs a search for query, either at once or after the search interstitial closes. A
 * search started from a suggestion chip (hideError) also writes the query into the search box,
 * which the user did not type into.
 */
public final class SearchRunnable implements Runnable {
    public final SearchFragment fragment;
    public final int kind;
    public final String query;
    public final boolean hideError;

    public SearchRunnable(SearchFragment fragment, int kind, String query, boolean hideError) {
        this.fragment = fragment;
        this.kind = kind;
        this.query = query;
        this.hideError = hideError;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        if (hideError) {
            // The box is not focused here, so no suggestion request follows the text change.
            fragment.mSearchEditText.clearFocus();
            fragment.mSearchEditText.setText(query);
        }
        fragment.performSearch(query, "");
    }
}
