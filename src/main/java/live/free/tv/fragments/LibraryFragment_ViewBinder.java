/*
 * Butter Knife entry point for LibraryFragment. It casts the target and returns the binding object
 * that attaches the fragment's views and serves as their Unbinder.
 */
package live.free.tv.fragments;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import butterknife.Unbinder;

// Generated code from Butter Knife. Do not modify!
public final class LibraryFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    LibraryFragment fragment = (LibraryFragment) target;
    return new live.free.tv.fragments.LibraryAndBelroViaBinding(finder, source, fragment);
  }
}
