/*
 * Refreshes the reward point views for the given day index: the point center updates its calendar
 * and reloads points, then the personal fragment shows the daily login notice and fetches points.
 */
package api;

import live.free.tv.fragments.PointCenterFragment;

public final class PointUpdateRunnable implements Runnable {

    public final RewardPointsCallback owner;
    public final int index;

    @Override
    public final void run() {
        final RewardPointsCallback callback = owner;
        PointCenterFragment fragment = callback.pointCenterFragment;
        fragment.updateCalendar(index);
        callback.pointCenterFragment.loadPoints();
        callback.personalFragment.showDailyLoginNotification(index, callback.context);
        callback.personalFragment.fetchPoints();
    }

    public PointUpdateRunnable(RewardPointsCallback callback, int index) {
        this.owner = callback;
        this.index = index;
    }
}
