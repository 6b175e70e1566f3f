package live.free.tv.fragments;

import butterknife.Unbinder;
import l.a_2;
import l.d_2;

public final class PointCenterFragment_ViewBinder implements d_2 {
  @Override
  public final Unbinder a(final a_2 finder, Object target, Object source) {
    // The target must be a PointCenterFragment, or this cast throws ClassCastException.
    PointCenterFragment fragment = (PointCenterFragment) target;
    return new InvitationAndPointCenterBinding(finder, source, fragment);
  }
}
