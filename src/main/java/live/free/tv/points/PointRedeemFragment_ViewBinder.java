package live.free.tv.points;

import butterknife.Unbinder;

public final class PointRedeemFragment_ViewBinder implements butterknife.internal.ViewBinder {
  @Override
  public final Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
    PointRedeemFragment fragment = (PointRedeemFragment) target;
    // Uses the same PointFragmentUnbinder as the invite fragment's binder.
    return new PointFragmentUnbinder(finder, source, fragment);
  }
}
