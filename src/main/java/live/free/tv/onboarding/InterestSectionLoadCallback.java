/*
 * Builds the channel step of an onboarding page from "getVector.items". Each section becomes a
 * titled block with a thumbnail, a single-row horizontal channel list and an expand bar whose tag
 * holds the section index. Adapters are added to channelGroups in section order, and settings maps
 * each item id to its positions. Items flagged "selected" are preselected and reported to the
 * listener. toggleExpand opens or closes a section, swaps its arrow and checkbox icons, then
 * refreshes the page button text and the activity's action button.
 */
package live.free.tv.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import live.free.tv.classes.TvGridRecyclerView;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiCallback;


public final class InterestSectionLoadCallback extends ApiCallback {
    public final OnboardingPage page;

    public InterestSectionLoadCallback(OnboardingPage page, Context ctx) {
        super(ctx, true);
        this.page = page;
    }

    @Override
    public final void notifyFailure(Request request, Response response, String content, Throwable e) {
        super.notifyFailure(request, response, content, e);

        OnboardingPage.PageListener listener = this.page.listener;
        if (listener != null) {
            listener.onLoading(false);
        }

        this.page.onContinue.run();
    }

    @Override
    public final void onSuccess(String content, Response response) {
        try {
            JSONObject data = new JSONObject(content);
            JSONObject vector = data.getJSONObject("getVector");
            JSONArray items = vector.getJSONArray("items");
            LinearLayout ll = this.page.rootView.findViewById(R.id.onboarding_page_interest_ll);

            this.page.settings = new JSONObject();
            for (int i = 0; i < items.length(); i++) {
                OnboardingPage.PageListener listener = this.page.listener;
                JSONObject oneSection = items.getJSONObject(i);

                View view = LayoutInflater.from(this.page.context).inflate(R.layout.onboarding_section_interest_grid, null);
                TextView sectionName = view.findViewById(R.id.onboarding_section_interest_title);
                sectionName.setText(oneSection.getJSONObject("category").optString("title"));
                ImageView expandView = view.findViewById(R.id.onboarding_section_interest_list_expand_iv);
                ImageView checkView = view.findViewById(R.id.onboarding_section_interest_list_checkbox_iv);
                ImageView thumbnailView = view.findViewById(R.id.onboarding_section_interest_thumbnail_iv);
                TvUtils.loadImageInto(this.page.context, oneSection.getJSONObject("category").optString("thumbnail"), thumbnailView, -1, null, null);
                RelativeLayout expandLayoutView = view.findViewById(R.id.onboarding_section_interest_expand_bar_rl);
                TvGridRecyclerView recyclerView = view.findViewById(R.id.onboarding_section_interest_recycleView);
                // toggleExpand unboxes this tag, so it must be set before the click listener can
                // fire, including the performClick below.
                expandView.setTag(R.id.view_tag_interest_expand, Boolean.FALSE);

                JSONArray itemsTmp = oneSection.optJSONArray("items");
                ArrayList<JSONObject> items_ = TvUtils.jsonArrayToList(itemsTmp);

                OnboardingListAdapter adapter = new OnboardingListAdapter(this.page.context, items_, listener);
                recyclerView.setAdapter(adapter);
                recyclerView.setCanScrollVertically(false);

                // One span in horizontal orientation puts every channel of the section in a single
                // scrolling row.
                GridLayoutManager gridRctLayoutManager = new GridLayoutManager(this.page.context, 1, RecyclerView.HORIZONTAL, false);
                gridRctLayoutManager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
                recyclerView.setRenderStyle("interestChannels");
                recyclerView.setLayoutManager(gridRctLayoutManager);
                // This section index lets toggleExpand find the section's adapter in
                // channelGroups.
                expandLayoutView.setTag(i);
                expandLayoutView.setOnClickListener(v -> toggleExpand(this, expandView, recyclerView, expandLayoutView, checkView));

                if (oneSection.getJSONObject("category").optBoolean("expand") == true) {
                    // Calls toggleExpand at once, before this adapter is added to channelGroups.
                    // Because the tag is still FALSE, it takes the opening branch, which does not
                    // look the adapter up.
                    expandLayoutView.performClick();
                }

                ll.addView(view);

                this.page.channelGroups.add(adapter);

                // update selection state
                for (int j = 0; j < items_.size(); j++) {
                    JSONObject item = items_.get(j);
                    // An id found in several sections collects one {adapterIndex, itemIndex} entry
                    // per occurrence instead of replacing the earlier one.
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
                // set default display
                expandLayoutView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // default selected item
                for (int j = 0; j < adapter.items.size(); j ++) {
                    JSONObject item = adapter.items.get(j);
                    // Preselection fills selectedItems directly and calls the adapter's listener
                    // once for each flagged item, so the page listener learns of each preset
                    // choice without a tap.
                    if (item.optBoolean("selected")) {
                        adapter.selectedItems.add(item);
                        OnboardingPage.PageListener itemListener = adapter.listener;
                        if (null != itemListener) {
                            itemListener.onEvent(item);
                        }
                    }
                }
            }

            // Reached only when every section was built without an exception; the catch below
            // hides the loading state and runs onContinue without setting loaded.
            this.page.loaded = true;

            ((OnboardingActivity) this.page.context).mActionTextView.setVisibility(View.VISIBLE);
            if (this.page.skipEnabled) {
                ((OnboardingActivity) this.page.context).mSkipTextView.setVisibility(View.VISIBLE);
            }
            OnboardingPage.PageListener listener = this.page.listener;
            if (listener != null) {
                listener.onLoading(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            OnboardingPage.PageListener listener = this.page.listener;
            if (listener != null) {
                listener.onLoading(false);
            }
            this.page.onContinue.run();
        }
    }

    public static void toggleExpand(InterestSectionLoadCallback owner, ImageView view, TvGridRecyclerView recyclerView, RelativeLayout expandLayout, ImageView checkView) {
        // The tag holds the state before this click. It is flipped first, and the branch below
        // acts on the old state.
        boolean expanded = (boolean) view.getTag(R.id.view_tag_interest_expand);
        view.setTag(R.id.view_tag_interest_expand, ! expanded);
        if (expanded) {
            recyclerView.setVisibility(View.GONE);
            // The selection check needs this section's adapter in channelGroups. For example, tag
            // 2 with only two adapters stored fails the size test and shows the checkbox.
            if ((owner.page.channelGroups != null) && expandLayout.getTag() != null && (owner.page.channelGroups.size() > (int)(expandLayout.getTag())) && (owner.page.channelGroups.get((int)(expandLayout.getTag())).selectedItems.size() != 0)) {
                // A closed section with selections keeps its arrow, tinted yellow and reset to 0°.
                // A closed section without selections hides the arrow and shows the checkbox.
                view.setVisibility(View.VISIBLE);
                view.setRotation(0);
                view.setColorFilter(owner.page.context.getResources().getColor(R.color.freetv_yellow));
                checkView.setVisibility(View.GONE);
            } else {
                view.setColorFilter(owner.page.context.getResources().getColor(R.color.white));
                view.setVisibility(View.GONE);
                checkView.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            // A 180° rotation flips the arrow while the section is open.
            view.setRotation(180);
            checkView.setVisibility(View.GONE);
        }
        owner.page.updateButtonText();
        OnboardingActivity activity = (OnboardingActivity) owner.page.context;
        // The cast and lookup assume the page lives in OnboardingActivity, with a non-null pager
        // whose current item indexes pages.
        activity.updateActionButton(activity.pages.get(activity.mViewPager.getCurrentItem()));
    }
}
