/*
 * Casts the target to PersonalFragment and returns a PersonalFragmentUnbinder, built from the
 * finder and source, as its Unbinder.
 */
package live.free.tv.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(final Finder finder, Object target, Object source) {
    PersonalFragment fragment = (PersonalFragment) target;
    return new PersonalFragmentUnbinder(finder, source, fragment);
  }
}
