/*
 * Parses a suggestion reply into at most three {"text": ...} items and hands them to the search
 * fragment on the UI thread. The path AS.Results[0].Suggests must exist. A missing piece or
 * malformed body throws, the exception is caught and printed, and no update is posted.
 */
package api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import listeners.SearchResultUpdater;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.utils.TvUtils;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BingSuggestCallback extends ApiCallback {
    public final Fragment fragment;
    public final int position;
    public BingSuggestCallback(FragmentActivity activity, SearchFragment fragment, int position) {
        super(activity);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onSuccess(String responseData, Response response) {
        try {
            JSONObject resp = new JSONObject(responseData);
            JSONObject as = resp.getJSONObject("AS");
            JSONArray items = new JSONArray();
            JSONObject firstResult = as.getJSONArray("Results").getJSONObject(0);
            JSONArray suggests = firstResult.getJSONArray("Suggests");
            // Caps the list at three. A reply with five suggestions yields indices 0, 1 and 2, and
            // a reply with two yields both.
            for (int i = 0; i < suggests.length() && i < 3; i++) {
                JSONObject suggest = suggests.getJSONObject(i);
                String txt = suggest.optString("Txt");
                TvUtils.isValidBig5Text(txt).booleanValue();
                JSONObject item = new JSONObject();
                item.put("text", txt);
                items.put(item);
            }
            // The field is typed Fragment, but the constructor only accepts a SearchFragment, so
            // this cast matches what was stored.
            SearchFragment searchFragment = (SearchFragment) fragment;
            // The updater is queued with runOnUiThread so the fragment is touched on the UI
            // thread. It receives the items, the "bing" source label and the stored position.
            searchFragment.activity.runOnUiThread(new SearchResultUpdater(searchFragment, items, "bing", position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
