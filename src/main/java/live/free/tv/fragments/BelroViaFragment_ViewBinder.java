package live.free.tv.fragments;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The target must be a BelroViaFragment or the cast throws.
 */
public final class BelroViaFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    BelroViaFragment fragment = (BelroViaFragment) target;
    return new LibraryAndBelroViaBinding(finder, source, fragment);
  }
}
