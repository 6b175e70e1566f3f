/*
 * Shows an interest topic's item list with a header row built from the config's "appearance"
 * object: a thumbnail, a main title and a subscribe button. The header is built when the view is
 * created and again when a new config arrives while the fragment is attached, and each build
 * replaces the earlier header. The list, adapter, items and config are inherited. This class
 * appends items, reloads when the "interests" data changes on EventBus, and reports which rows
 * were visible and for how long when view stats are sent.
 */
package live.free.tv.fragments;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.ArrayList;

import app.draritra.vlive.ui.dialogs.ActionRunnable;
import events.RecentChangedEvent;
import org.greenrobot.eventbus.Subscribe;
import app.ads.tracking.Analytics;
import imaging.ImageTransformation;
import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import app.ui.tasks.DispatchRunnable;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class InterestFragment extends VectorFragment {
    public final static int DEFAULT_POSITION = 0;

    @BindView(R.id.fragment_vector_header_ll)
    LinearLayout mHeaderLinearLayout;

    /**
     * Reads config.vectorSource, so a config must already be set. If it has no "appearance"
     * object, the inflated row is never added and the action bar is not collapsed.
     */
    public final void addInterestHeader() {
        View headerRow = View.inflate(activity, R.layout.caldador_interest, null);
        TextView headerTextView = (TextView) headerRow.findViewById(R.id.caldador_interest_main_title_tv);
        ImageView headerImageView = (ImageView) headerRow.findViewById(R.id.caldador_interest_thumbnail_iv);

        JSONObject schema = config.vectorSource;

        JSONObject appearance = schema.optJSONObject("appearance");
        if (appearance != null) {
            String imageUrl = appearance.optString("thumbnail");

            String mainTitle = appearance.optString("mainTitle");

            ArrayList transformations = new ArrayList<>();
            transformations.add(new ImageTransformation());
            String imageGravity = appearance.optString("imageGravity");
            // The thumbnail loader gets a raw list holding one ImageTransformation, plus the
            // gravity string taken as is from the appearance object.
            TvUtils.loadImageInto(activity, imageUrl, headerImageView, -1, transformations, imageGravity);
            TvUtils.setTextOrHide(headerTextView, mainTitle);

            ViewGroup subscriptionViewGroup = (ViewGroup) headerRow.findViewById(R.id.caldador_interest_action_button);
            TextView subscriptionTextView = (TextView) headerRow.findViewById(R.id.caldador_interest_action_button_tv);

            // Both runnables receive the button's label TextView. bindFavoriteButton gets them
            // together with the full vector source and the button group.
            DispatchRunnable subscribeTopicRunnable = new DispatchRunnable(13, this, subscriptionTextView);
            ActionRunnable unSubscribeTopicRunnable = new ActionRunnable(10, this, subscriptionTextView);

            TvUtils.bindFavoriteButton(activity, config.vectorSource, subscriptionViewGroup, subscribeTopicRunnable, unSubscribeTopicRunnable);

            // Clearing first keeps exactly one header when this runs a second time from setConfig.
            mHeaderLinearLayout.removeAllViews();
            mHeaderLinearLayout.addView(headerRow);

            ((MainPage) activity).collapseActionBar();
        }
    }

    @Override
    public final void addItems(ArrayList newItems) {
        // New items are appended to the existing ones rather than replacing them. The empty
        // message appears only when the combined list is still empty, for example zero old plus
        // zero new items. The adapter is refreshed in either case.
        items.addAll(newItems);
        if (items.size() == 0) {
            showStatusMessage(1);
        }
        updateAdapter(items);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = createMainView(R.layout.fragment_vector, inflater, container);

        // The load-more footer stays hidden for this screen.
        loadMoreView.setVisibility(View.GONE);

        setupAdapter();

        JSONObject vectorSource = config.vectorSource;
        // A source without a type, or with any type other than "interest", gets no header.
        if (vectorSource != null && vectorSource.optString("type").equals("interest")) {
            addInterestHeader();
        }

        return v;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecentChangedEvent event) {
        // Only changes named "interests" trigger a reload. Other names are ignored.
        if (event.name.equals("interests")) {
            reloadContent();
        }
    }

    @Override
    public final void setConfig(JSONObject config) {
        super.setConfig(config);
        // The header needs an attached fragment. Before that, onCreateView builds it itself.
        if (this.isAdded()
                && config.optString("type").equals("interest")) {
            addInterestHeader();
        }
    }

    @Override
    public final void sendViewStats() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("firstItemIndex", mListView.getFirstVisiblePosition());
        params.put("lastItemIndex", mListView.getLastVisiblePosition());
        // Only data rows are counted: 25 rows with one header and one footer give 23.
        params.put("totalItemCount", mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount());
        // Integer division truncates to whole seconds: 4,999 ms gives 4.
        params.put("time", (System.currentTimeMillis() - lastShownTime) / 1000);
        Analytics.putPageParams(params, config);
        Analytics.postActivityParams(activity, params);
    }
}
