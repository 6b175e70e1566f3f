/*
 * Butter Knife entry point that casts the target to LocalDataFragment and returns a
 * LocalDataFragment_ViewBinding built from the finder and source.
 */
package live.free.tv.fragments;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocalDataFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    LocalDataFragment fragment = (LocalDataFragment) target;
    return new LocalDataFragment_ViewBinding(finder, source, fragment);
  }
}
