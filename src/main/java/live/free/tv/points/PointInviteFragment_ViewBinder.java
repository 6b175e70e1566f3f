package live.free.tv.points;

import butterknife.Unbinder;

public final class PointInviteFragment_ViewBinder implements l.d_2 {
  @Override
  public final Unbinder a(l.a_2 finder, Object target, Object source) {
    PointInviteFragment fragment = (PointInviteFragment) target;
    // The returned binding is the handle the caller later uses to unbind.
    return new PointFragmentViewBinding(finder, source, fragment);
  }
}
