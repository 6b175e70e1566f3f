package live.free.tv.fragments;

import butterknife.Unbinder;
import l.a_2;
import l.d_2;

public final class NotificationSettingsFragment_ViewBinder implements d_2 {
  @Override
  public final Unbinder a(final a_2 finder, Object target, Object source) {
    // The target must be a NotificationSettingsFragment, or this cast throws ClassCastException.
    NotificationSettingsFragment fragment = (NotificationSettingsFragment) target;
    return new FragmentViewBinder(finder, source, fragment);
  }
}
