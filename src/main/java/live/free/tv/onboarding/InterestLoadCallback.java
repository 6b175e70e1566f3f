/*
 * Fills the interest step of an onboarding page from the "getVector.items" response. The
 * "gridMedium" style shows only the first section as a horizontal four-row grid. Other styles give
 * each section its own titled list, add its adapter to interestGroups and rebuild settings to
 * record where each item id sits. Success marks the page loaded and shows the action button, plus
 * the skip button when skipping is enabled. A failed request or any parse or view error runs
 * onContinue instead.
 */
package live.free.tv.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.InterestListAdapter;

import java.util.ArrayList;

import live.free.tv.classes.TvGridRecyclerView;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiCallback;

import listeners.InterestSpanSizeLookup;

public final class InterestLoadCallback extends ApiCallback {
    public final OnboardingPage page;

    public InterestLoadCallback(OnboardingPage page, Context ctx) {
        super(ctx, true);
        this.page = page;
    }

    @Override
    public final void notifyFailure(Request request, Response response, String content, Throwable e) {
        // The base class handles the failure first; after that, onContinue runs, the same fallback
        // the parse-error path uses.
        super.notifyFailure(request, response, content, e);

        OnboardingPage.PageListener listener = this.page.listener;
        if (listener != null) {
            listener.onLoading(false);
        }

        this.page.onContinue.run();
    }

    @Override
    public final void onSuccess(String content, Response response) {
        OnboardingPage.PageListener listener = this.page.listener;
        if (listener != null) {
            listener.onLoading(false);
        }

        try {
            LinearLayout ll = this.page.rootView.findViewById(R.id.onboarding_page_interest_ll);
            if (this.page.style.equals("gridMedium")) {
                GridLayoutManager gridLayoutManager;
                JSONObject data = new JSONObject(content);
                JSONObject vector = data.getJSONObject("getVector");
                JSONArray items = vector.getJSONArray("items");

                // Throws on an empty items array, which the catch below turns into onContinue. Any
                // sections after the first are ignored in this style.
                JSONObject oneSection = items.getJSONObject(0);
                JSONObject category = oneSection.getJSONObject("category");
                JSONArray itemsTmp = oneSection.getJSONArray("items");
                View gridView = LayoutInflater.from(this.page.context).inflate(R.layout.onboarding_select_interest_grid, null);
                TvGridRecyclerView selectRecyclerView = gridView.findViewById(R.id.select_interest_rv);
                ArrayList<JSONObject> categoryItems = TvUtils.jsonArrayToList(itemsTmp);
                // The category object goes in at index 0, so the adapter and the span lookup both
                // see it as the first cell, ahead of the items.
                categoryItems.add(0, category);
                this.page.interestAdapter = new InterestListAdapter(this.page.context, categoryItems, this.page.listener, this.page.style, "");
                selectRecyclerView.setAdapter(this.page.interestAdapter);
                gridLayoutManager = new GridLayoutManager(this.page.context, 4, RecyclerView.HORIZONTAL, false);
                gridLayoutManager.setSpanSizeLookup(new InterestSpanSizeLookup(categoryItems, gridLayoutManager));
                selectRecyclerView.setCanScrollVertically(true);
                selectRecyclerView.setRenderStyle("standard");
                selectRecyclerView.setLayoutManager(gridLayoutManager);
                selectRecyclerView.setItemAnimator(null);

                ll.addView(gridView);
            } else {
                JSONObject data = new JSONObject(content);
                JSONObject vector = data.getJSONObject("getVector");
                JSONArray items = vector.getJSONArray("items");

                // Rebuilt from scratch on each successful load in this branch, so entries from an
                // earlier load do not remain; the gridMedium branch leaves settings as it was.
                this.page.settings = new JSONObject();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject oneSection = items.getJSONObject(i);
                    JSONObject category = oneSection.getJSONObject("category");
                    JSONArray itemsTmp = oneSection.optJSONArray("items");

                    View view = LayoutInflater.from(this.page.context).inflate(R.layout.onboarding_section_interest, null);
                    TextView sectionName = view.findViewById(R.id.onboarding_section_interest_title);
                    sectionName.setText(category.optString("title"));
                    RecyclerView recyclerView = view.findViewById(R.id.onboarding_section_interest_recycleView);
                    ArrayList<JSONObject> items_ = TvUtils.jsonArrayToList(itemsTmp);

                    // Each section adapter gets the page listener that was read at the top of
                    // onSuccess.
                    OnboardingInterestAdapter adapter = new OnboardingInterestAdapter(this.page.context, items_, listener);
                    recyclerView.setAdapter(adapter);

                    ll.addView(view);

                    // The order of adapters in interestGroups matches the section index i, which
                    // is recorded below as adapterIndex.
                    this.page.interestGroups.add(adapter);

                    // update selection state
                    for (int j = 0; j < items_.size(); j++) {
                        JSONObject item = items_.get(j);
                        // An id seen before gets another path added rather than replaced. For
                        // example, id x at position 2 of section 0 and position 0 of section 1
                        // ends up as x -> [{adapterIndex 0, itemIndex 2}, {adapterIndex 1,
                        // itemIndex 0}].
                        JSONArray tmp = this.page.settings.optJSONArray(item.optString("_id"));
                        if (tmp == null) {
                            tmp = new JSONArray();
                        }
                        JSONObject dataPath = new JSONObject();
                        dataPath.put("adapterIndex", i);
                        dataPath.put("itemIndex", j);
                        tmp.put(dataPath);
                        this.page.settings.put(item.optString("_id"), tmp);
                    }
                }
            }

            // Set only after every section has been built; an exception above skips this and the
            // visibility changes after it.
            this.page.loaded = true;

            ((OnboardingActivity) this.page.context).mActionTextView.setVisibility(View.VISIBLE);
            if (this.page.skipEnabled) {
                ((OnboardingActivity) this.page.context).mSkipTextView.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onLoading(false);
            }
        } catch (Exception e) {
            // Any JSON or view error, such as a missing "getVector" key, ends the load through
            // onContinue.
            e.printStackTrace();
            this.page.onContinue.run();
        }
    }
}
