/*
 * Casts the target to PointCenterFragment and returns an InvitationAndPointCenterBinding, built
 * from the finder and source, as its Unbinder.
 */
package live.free.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PointCenterFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(final Finder finder, Object target, Object source) {
    PointCenterFragment fragment = (PointCenterFragment) target;
    return new InvitationAndPointCenterBinding(finder, source, fragment);
  }
}
