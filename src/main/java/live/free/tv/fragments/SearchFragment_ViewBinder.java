package live.free.tv.fragments;

import butterknife.Unbinder;

import l.a_2;
import l.d_2;

/**
 * The target must be a SearchFragment or the cast throws.
 */
public final class SearchFragment_ViewBinder implements d_2 {
  @Override
  public Unbinder a(a_2 finder, Object target, Object source) {
    SearchFragment fragment = (SearchFragment) target;
    return new SearchFragmentBinding<>(finder, source, fragment);
  }
}
