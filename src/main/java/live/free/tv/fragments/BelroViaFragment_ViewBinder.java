package live.free.tv.fragments;

import butterknife.Unbinder;

import l.a_2;
import l.d_2;

/**
 * The target must be a BelroViaFragment or the cast throws.
 */
public final class BelroViaFragment_ViewBinder implements d_2 {
  @Override
  public Unbinder a(a_2 finder, Object target, Object source) {
    BelroViaFragment fragment = (BelroViaFragment) target;
    return new LibraryAndBelroViaBinding(finder, source, fragment);
  }
}
