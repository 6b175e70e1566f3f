package live.free.tv.fragments;

import butterknife.Unbinder;
import l.a_2;
import l.d_2;

public final class PersonalFragment_ViewBinder implements d_2 {
  @Override
  public final Unbinder a(final a_2 finder, Object target, Object source) {
    // Throws ClassCastException unless the target is a PersonalFragment.
    PersonalFragment fragment = (PersonalFragment) target;
    return new VectorFragmentBinding(finder, source, fragment);
  }
}
