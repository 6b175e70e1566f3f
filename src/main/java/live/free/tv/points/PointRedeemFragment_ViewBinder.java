package live.free.tv.points;

import butterknife.Unbinder;

public final class PointRedeemFragment_ViewBinder implements l.d_2 {
  @Override
  public final Unbinder a(l.a_2 finder, Object target, Object source) {
    PointRedeemFragment fragment = (PointRedeemFragment) target;
    // Uses the same PointFragmentViewBinding as the invite fragment's binder.
    return new PointFragmentViewBinding(finder, source, fragment);
  }
}
