package live.free.tv.points;

import butterknife.Unbinder;

public final class PointHistoryFragment_ViewBinder implements butterknife.internal.ViewBinder {
    @Override
    public final Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
        // The target must be a PointHistoryFragment, or this cast throws ClassCastException.
        PointHistoryFragment fragment = (PointHistoryFragment) target;
        return new PointHistoryFragmentUnbinder(finder, source, fragment);
    }
}
