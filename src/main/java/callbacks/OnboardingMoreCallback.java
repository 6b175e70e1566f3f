/*
 * The "more" row is located in the adapter's list and the reply's more.items are inserted right
 * before it, in order, after which the row's pageIndex grows by one and the adapter redraws. A
 * missing row drops the reply. A failure only hides the spinner, leaving the row and its pageIndex
 * as they were.
 */
package callbacks;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import live.free.tv.onboarding.OnboardingGridAdapter;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reply to an onboarding grid's "more" row: the next page of items is inserted before that row,
 * whose pageIndex moves on; a page without items removes the row. The row's spinner is hidden
 * either way.
 */
public final class OnboardingMoreCallback extends ApiCallback {
    public final OnboardingGridAdapter adapter;
    public final ProgressBar loadingView;
    public final JSONObject moreRow;

    public OnboardingMoreCallback(OnboardingGridAdapter adapter, Context context, ProgressBar loadingView, JSONObject moreRow) {
        super(context);
        this.adapter = adapter;
        this.loadingView = loadingView;
        this.moreRow = moreRow;
    }

    @Override
    public final void onSuccess(String body, Response response) {
        loadingView.setVisibility(View.GONE);
        int rowIndex = adapter.items.indexOf(moreRow);
        // The row may have left the list before the reply came; the reply is then dropped.
        if (rowIndex < 0) {
            return;
        }
        JSONArray items = null;
        try {
            JSONObject more = new JSONObject(body).optJSONObject("more");
            items = more == null ? null : more.optJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (items == null || items.length() == 0) {
            adapter.items.remove(rowIndex);
            adapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                // Incrementing keeps the order: with the row at 5, items A and B land at 5 and 6
                // and the row moves to 7.
                adapter.items.add(rowIndex++, item);
            }
        }
        try {
            // A row without pageIndex reads as 0 and becomes 1.
            moreRow.put("pageIndex", moreRow.optInt("pageIndex") + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void notifyFailure(Request request, Response response, String body, Throwable error) {
        super.notifyFailure(request, response, body, error);
        loadingView.setVisibility(View.GONE);
    }
}
