package live.free.tv.points;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import live.free.tv_jp.R;

/**
 * Assigns each point history view field by resource id when constructed, passing the field name as
 * text. The text and list fields also pass their expected class, while the redeem button and the
 * two tabs do not.
 */
public final class PointHistoryFragmentUnbinder<T extends PointHistoryFragment> implements Unbinder {
    public PointHistoryFragmentUnbinder(final l.a_2 finder, Object source, final PointHistoryFragment target) {
        target.mPointsTextView = finder.d(source, R.id.point_history_points_tv,
                "field 'mPointsTextView'", TextView.class);
        target.mExpirePointsTextView = finder.d(source,
                R.id.point_history_expire_points_tv, "field 'mExpirePointsTextView'", TextView.class);
        target.mRedeemButton = finder.c(R.id.point_history_redeem_tv,
                source, "field 'mRedeemButton'");
        target.mRewardHistoryTab = finder.c(
                R.id.point_history_reward_history_tab_tv, source, "field 'mRewardHistoryTab'");
        target.mExpenditureHistoryTab = finder.c(
                R.id.point_history_expenditure_history_tab_tv, source, "field 'mExpenditureHistoryTab'");
        target.mRecyclerView = finder.d(source, R.id.point_history_rv,
                "field 'mRecyclerView'", RecyclerView.class);
    }
}
