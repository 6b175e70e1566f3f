/*
 * Reads getSearchSuggestion.suggestItems from an API reply, keeps up to five of the original
 * suggestion objects, and posts them to the search fragment on the UI thread, labelled "searchApi"
 * with the stored position. A JSONException from missing keys or a malformed body is printed, and
 * nothing is posted.
 */
package api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import listeners.SearchResultUpdater;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.utils.TvUtils;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchApiSuggestCallback extends ApiCallback {
    public final Fragment fragment;
    public final int position;
    public SearchApiSuggestCallback(FragmentActivity activity, SearchFragment channelPage, int position) {
        super(activity);
        this.fragment = channelPage;
        this.position = position;
    }

    @Override
    public final void onSuccess(String responseData, Response response) {
        try {
            JSONObject resp = new JSONObject(responseData);
            JSONObject suggestionObj = resp.getJSONObject("getSearchSuggestion");
            JSONArray items = new JSONArray();
            JSONArray suggests = suggestionObj.getJSONArray("suggestItems");
            // Unlike the other suggestion callbacks, items are passed through whole rather than
            // rewrapped as {"text": ...}. With eight suggestions, only indices 0 to 4 are kept.
            for (int i = 0; i < suggests.length() && i < 5; i++) {
                JSONObject suggest = suggests.getJSONObject(i);
                String txt = suggest.optString("text");
                TvUtils.isValidBig5Text(txt).booleanValue();
                items.put(suggest);
            }
            // The constructor only accepts a SearchFragment, so this cast matches the stored
            // field.
            SearchFragment searchFragment = (SearchFragment) fragment;
            searchFragment.activity.runOnUiThread(new SearchResultUpdater(searchFragment, items, "searchApi", position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
