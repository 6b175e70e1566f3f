/*
 * Fills a PointHistoryFragment's view fields from the point history layout as soon as it is
 * constructed, finding each view by resource id in the given source through the finder. The
 * points, expiring points and list views are fetched as typed TextView or RecyclerView. The redeem
 * button and the two history tabs stay plain views.
 */
package live.free.tv.points;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class PointHistoryFragmentUnbinder<T extends PointHistoryFragment> implements Unbinder {
    /**
     * In ButterKnife a required lookup throws when the id is absent, and the quoted field name is
     * used in that error, so every id here must exist in the inflated layout.
     */
    public PointHistoryFragmentUnbinder(final butterknife.internal.Finder finder, Object source, final PointHistoryFragment target) {
        target.mPointsTextView = finder.findRequiredViewAsType(source, R.id.point_history_points_tv,
                "field 'mPointsTextView'", TextView.class);
        target.mExpirePointsTextView = finder.findRequiredViewAsType(source,
                R.id.point_history_expire_points_tv, "field 'mExpirePointsTextView'", TextView.class);
        target.mRedeemButton = finder.findRequiredView(source,
                R.id.point_history_redeem_tv, "field 'mRedeemButton'");
        target.mRewardHistoryTab = finder.findRequiredView(
                source, R.id.point_history_reward_history_tab_tv, "field 'mRewardHistoryTab'");
        target.mExpenditureHistoryTab = finder.findRequiredView(
                source, R.id.point_history_expenditure_history_tab_tv, "field 'mExpenditureHistoryTab'");
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.point_history_rv,
                "field 'mRecyclerView'", RecyclerView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
