package live.free.tv.points;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import api.CallbackFragment;
import app.draritra.vlive.ui.MiscClickListener;
import app.points.CheckInManager;
import app.points.PointHistoryAdapter;
import app.points.PointsStore;
import butterknife.ButterKnife;
import events.BalanceChangedEvent;
import events.HistoryUpdatedEvent;
import live.free.tv.MainPage;
import live.free.tv_jp.R;

/**
 * Points history of the gcc2025 campaign: the balance, the points that expire next, and two
 * lists, earned (rewards and expirations) and redeemed (expenditures). The stored history shows
 * at once; a fresh one is fetched on open and replaces it when HistoryUpdatedEvent arrives.
 */
public class PointHistoryFragment extends CallbackFragment {
    public FragmentActivity activity;

    public TextView mPointsTextView;
    public TextView mExpirePointsTextView;
    public View mRedeemButton;
    public View mRewardHistoryTab;
    public View mExpenditureHistoryTab;
    public RecyclerView mRecyclerView;

    public final PointHistoryAdapter adapter = new PointHistoryAdapter();
    public JSONArray rewards = new JSONArray();
    public JSONArray expenditures = new JSONArray();
    // True while the earned list is shown, false for the redeemed list.
    public boolean showingRewards = true;

    // The redeem button opens the redeem page with its first option selected.
    public static void onMoreClick(PointHistoryFragment fragment) {
        ((MainPage) fragment.activity).showPointRedeem(1);
    }

    // Back returns to the page the history was opened from.
    public static void onBackClick(PointHistoryFragment fragment) {
        ((MainPage) fragment.activity).goBackFragment();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_point_history, container, false);
        ButterKnife.bind(this, rootView);

        JSONObject points = PointsStore.loadPoints(activity);
        JSONObject current = points.optJSONObject("currentBalance");
        // The balance an action's reply stored (currentBalance), else the campaign info's
        JSONObject balance = current != null && current.has("gcc2025") ? current : points.optJSONObject("balance");
        showBalance(balance == null ? 0 : balance.optLong("gcc2025"));
        JSONObject history = points.optJSONObject("history");
        if (history != null) {
            JSONArray storedRewards = history.optJSONArray("rewards");
            JSONArray storedExpenditures = history.optJSONArray("expenditures");
            if (storedRewards != null) rewards = storedRewards;
            if (storedExpenditures != null) expenditures = storedExpenditures;
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        mRewardHistoryTab.setOnClickListener(v -> showHistory(true));
        mExpenditureHistoryTab.setOnClickListener(v -> showHistory(false));
        mRedeemButton.setOnClickListener(new MiscClickListener(this, 8));
        showHistory(true);

        CheckInManager.fetchPointsHistory(activity.getApplicationContext());
        return rootView;
    }

    /**
     * Shows one of the two lists and marks its tab selected.
     */
    public final void showHistory(boolean showRewards) {
        showingRewards = showRewards;
        mRewardHistoryTab.setSelected(showRewards);
        mExpenditureHistoryTab.setSelected(!showRewards);
        mRewardHistoryTab.setAlpha(showRewards ? 1.0f : 0.5f);
        mExpenditureHistoryTab.setAlpha(showRewards ? 0.5f : 1.0f);
        adapter.items = showRewards ? rewards : expenditures;
        adapter.notifyDataSetChanged();
        showExpiringPoints();
    }

    // Locale.US grouping, e.g. 1234567 is shown as "1,234,567".
    public final void showBalance(long balance) {
        mPointsTextView.setText(String.format(Locale.US, "%,d", balance));
    }

    /**
     * The first expiration entry with points left names how many expire and when
     * (remainWillExpireAfter, in seconds). Without one the line is hidden.
     */
    public final void showExpiringPoints() {
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject item = rewards.optJSONObject(i);
            JSONObject expiration = item == null ? null : item.optJSONObject("expiration");
            if (expiration != null && expiration.optInt("remain") > 0) {
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .format(new Date(expiration.optLong("remainWillExpireAfter") * 1000L));
                mExpirePointsTextView.setText(String.format(activity.getString(R.string.point_history_expire_points),
                        String.format(Locale.US, "%,d", expiration.optInt("remain")), date));
                mExpirePointsTextView.setVisibility(View.VISIBLE);
                return;
            }
        }
        mExpirePointsTextView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryUpdatedEvent event) {
        if (!isAdded()) return;
        rewards = event.rewards;
        expenditures = event.expenditures;
        showHistory(showingRewards);
    }

    // Only gcc2025 balance changes apply.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BalanceChangedEvent event) {
        if (!isAdded() || !event.campaignId.equals("gcc2025")) return;
        showBalance(event.balance);
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
