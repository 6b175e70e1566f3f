package listeners;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import api.ApiCallback;
import live.free.tv.fragments.InterestRowsRunnable;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.utils.TvUtils;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fills the NFL team prompt that follows the interest prompt. Like the interest page, only the
 * first category block is used, with its category header as row 0. The prompt has no skip while
 * its teams show; when they cannot be loaded, the skip closes it.
 */
public final class NflTeamsCallback extends ApiCallback {
    public final VectorPagerFragment fragment;
    public final Activity activity;

    public NflTeamsCallback(VectorPagerFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String responseBody, @NonNull Response response) {
        try {
            JSONObject obj = new JSONObject(responseBody);
            JSONArray blocks = obj.getJSONObject("getVector").getJSONArray("items");
            JSONObject block = blocks.getJSONObject(0);
            ArrayList<JSONObject> items = TvUtils.jsonArrayToList(block.getJSONArray("items"));
            items.add(0, block.getJSONObject("category"));
            // The button then needs one team instead of the interest minimum.
            fragment.interestType = "NFL";
            activity.runOnUiThread(new InterestRowsRunnable(fragment, 1, items, false));
        } catch (Exception e) {
            e.printStackTrace();
            showSkip();
        }
    }

    @Override
    public void notifyFailure(Request request, Response response, String responseBody, Throwable error) {
        super.notifyFailure(request, response, responseBody, error);
        showSkip();
    }

    public final void showSkip() {
        TvUtils.animateAlpha(fragment.interestLoadingView, 300L, 1.0F, 0.0F);
        TvUtils.animateAlpha(fragment.interestContentView, 300L, 0.0F, 1.0F);
        fragment.interestSkipText.setVisibility(View.VISIBLE);
        fragment.interestSkipText.setOnClickListener(new DismissClickListener(this));
    }
}
