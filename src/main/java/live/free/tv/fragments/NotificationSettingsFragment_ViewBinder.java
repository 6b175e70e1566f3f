/*
 * Casts the target to NotificationSettingsFragment and returns a FragmentViewBinder, built from
 * the finder and source, as its Unbinder.
 */
package live.free.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotificationSettingsFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(final Finder finder, Object target, Object source) {
    NotificationSettingsFragment fragment = (NotificationSettingsFragment) target;
    return new FragmentViewBinder(finder, source, fragment);
  }
}
