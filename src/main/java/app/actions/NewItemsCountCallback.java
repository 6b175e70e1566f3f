/*
 * Counts how many items in a "getVector" reply are newer than the last time the user saw this
 * category and section. It then posts the count to the UI thread as a ViewDispatchTask. Failures
 * get only the base handling.
 */
package app.actions;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiCallback;

import app.ads.tracking.SettingsCache2;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewItemsCountCallback extends ApiCallback
{
    public final MainPage mainPage;
    public final String category;
    public final String section;
    
    public NewItemsCountCallback(final MainPage mainPage, final Context context, final String category, final String section) {
        super(context, false);
        this.mainPage = mainPage;
        this.category = category;
        this.section = section;
    }
    
    @Override
    public final void notifyFailure(final Request request, final Response response, final String s, final Throwable t) {
        super.notifyFailure(request, response, s, t);
    }
    
    @Override
    public final void onSuccess(final String s, final Response response) {
        final JSONObject optJSONObject;
        try {
            // If the reply is not valid JSON, nothing is posted at all.
            optJSONObject = new JSONObject(s).optJSONObject("getVector");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            return;
        }
        final MainPage mainPage = this.mainPage;
        try {
            int newCount = 0;
            final JSONArray jsonArray;
            if (optJSONObject != null && (jsonArray = optJSONObject.optJSONArray("items")) != null) {
                // The last-seen timestamps file is a JSON object keyed by "category:section", for
                // example "news:top".
                final String string = this.category + ":" + this.section;
                final MainPage activity = mainPage.activity;
                final RecyclerView.RecycledViewPool feedViewPool = TvUtils.feedViewPool;
                final JSONObject tabSettings = SettingsCache2.tabSettings;
                JSONObject jsonObject2 = new JSONObject();
                // If the file cannot be parsed as JSON, an empty object is used.
                try {
                    jsonObject2 = new JSONObject(TvUtils.readFileText(activity, SettingsCache2.tabPageTimestampFileName));
                }
                catch (JSONException ex2) {
                    ex2.printStackTrace();
                }
                // optLong gives 0 when the key is missing, so then every item with a positive
                // "created" time counts as new.
                final long lastSeen = jsonObject2.optLong(string);
                // Count items created after the last saved timestamp, at most 30
                for (int i = 0; i < jsonArray.length() && newCount < 30; ++i) {
                    final JSONObject optJSONObject2 = jsonArray.getJSONObject(i).optJSONObject("extra");
                    // Items without an "extra" object are skipped. With lastSeen 100 and created
                    // values 50, 150 and 200, the count is 2.
                    if (optJSONObject2 != null && optJSONObject2.optLong("created") > lastSeen) {
                        ++newCount;
                    }
                }
            }
            // Runs even when "getVector" or "items" is missing, so the UI then gets 0. A
            // non-object entry in items throws, and then nothing is posted.
            mainPage.runOnUiThread(new ViewDispatchTask(newCount, 0, mainPage));
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
