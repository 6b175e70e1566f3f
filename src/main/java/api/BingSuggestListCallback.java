/*
 * Turns a suggestion reply into up to three {"text": ...} items and posts them, labelled "bing"
 * with the stored position, to the search fragment's UI thread. The reply must contain
 * AS.Results[0].Suggests. Any failure along the way is caught and printed, and then nothing is
 * posted.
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

public final class BingSuggestListCallback extends ApiCallback {
    public final Fragment fragment;
    public final int position;
    public BingSuggestListCallback(FragmentActivity activity, SearchFragment fragment, int position) {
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
            // Each kept suggestion is rewrapped with only its Txt value. For example, seven
            // suggestions give three items, and a missing Txt gives an empty string.
            for (int i = 0; i < suggests.length() && i < 3; i++) {
                JSONObject suggest = suggests.getJSONObject(i);
                String txt = suggest.optString("Txt");
                TvUtils.isValidBig5Text(txt).booleanValue();
                JSONObject item = new JSONObject();
                item.put("text", txt);
                items.put(item);
            }
            // The cast cannot mismatch, because the constructor takes a SearchFragment for this
            // Fragment-typed field.
            SearchFragment searchFragment = (SearchFragment) fragment;
            // Posting through the activity's runOnUiThread keeps the fragment update on the UI
            // thread.
            searchFragment.activity.runOnUiThread(new SearchResultUpdater(searchFragment, items, "bing", position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
