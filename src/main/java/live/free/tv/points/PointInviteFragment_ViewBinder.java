/*
 * Binds a PointInviteFragment by casting the target and returning a PointFragmentUnbinder built
 * from the finder, source and fragment.
 */
package live.free.tv.points;

import butterknife.Unbinder;

public final class PointInviteFragment_ViewBinder implements butterknife.internal.ViewBinder {
  @Override
  public final Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
    PointInviteFragment fragment = (PointInviteFragment) target;
    return new PointFragmentUnbinder(finder, source, fragment);
  }
}
