package live.free.tv.fragments;

import butterknife.Unbinder;

import l.a_2;
import l.d_2;

public final class LocalDataFragment_ViewBinder implements d_2 {
  /**
   * The target must be a LocalDataFragment; the cast throws otherwise.
   */
  @Override
  public Unbinder a(a_2 finder, Object target, Object source) {
    LocalDataFragment fragment = (LocalDataFragment) target;
    return new LocalDataFragment_ViewBinding(finder, source, fragment);
  }
}
