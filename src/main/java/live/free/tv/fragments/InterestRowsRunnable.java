package live.free.tv.fragments;

import android.view.View;

import org.json.JSONObject;

import java.util.List;

import listeners.InterestListAdapter;
import listeners.InterestSpanSizeLookup;
import live.free.tv.utils.TvUtils;

/**
 * Kind 1: the interest vector has arrived for the open interest prompt. Its rows fill the grid,
 * the action button follows the selection, skip shows only for a skippable prompt, and the
 * loading view fades into the content.
 */
public final class InterestRowsRunnable implements Runnable {
    public final VectorPagerFragment fragment;
    public final int kind;
    public final List<JSONObject> items;
    public final boolean skippable;

    public InterestRowsRunnable(VectorPagerFragment fragment, int kind, List<JSONObject> items, boolean skippable) {
        this.fragment = fragment;
        this.kind = kind;
        this.items = items;
        this.skippable = skippable;
    }

    @Override
    public final void run() {
        final VectorPagerFragment fragment = this.fragment;
        // The prompt may have been closed while the vector was loading.
        if (!fragment.isAdded() || fragment.interestPageView == null) {
            return;
        }
        fragment.pageData = new InterestListAdapter(fragment.activity, items, fragment.interestSelectionListener,
                fragment.interestTableStyle, fragment.interestSelectStyle);
        fragment.interestRecyclerView.setCanScrollVertically(true);
        fragment.interestRecyclerView.setRenderStyle("interest");
        // Interest entries take one span; the category header and the margin row take a full row.
        fragment.interestRecyclerView.layoutManager.setSpanSizeLookup(
                new InterestSpanSizeLookup(items, fragment.interestRecyclerView.layoutManager));
        fragment.interestRecyclerView.setItemAnimator(null);
        fragment.interestRecyclerView.setAdapter(fragment.pageData);

        if (fragment.interestType.equals("NFL")) {
            VectorPagerFragment.updateNflInterestButton(fragment);
        } else {
            VectorPagerFragment.updateGeneralInterestButton(fragment);
        }

        if (skippable) {
            fragment.interestSkipText.setVisibility(View.VISIBLE);
            // Skipping closes the prompt without saving; the next check may show it again.
            fragment.interestSkipText.setOnClickListener(v -> {
                fragment.interestContainer.setVisibility(View.GONE);
                fragment.interestContainer.removeAllViews();
                fragment.interestPendingReset = true;
            });
        } else {
            fragment.interestSkipText.setVisibility(View.GONE);
        }

        TvUtils.animateAlpha(fragment.interestLoadingView, 300L, 1.0F, 0.0F);
        TvUtils.animateAlpha(fragment.interestContentView, 300L, 0.0F, 1.0F);
    }
}
