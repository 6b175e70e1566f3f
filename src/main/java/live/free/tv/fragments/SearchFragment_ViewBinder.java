/*
 * Casts the target to SearchFragment, which throws ClassCastException for any other type, and
 * returns a SearchFragmentBinding for its views.
 */
package live.free.tv.fragments;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    SearchFragment fragment = (SearchFragment) target;
    return new SearchFragmentBinding<>(finder, source, fragment);
  }
}
