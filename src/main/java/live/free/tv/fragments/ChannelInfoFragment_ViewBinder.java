package live.free.tv.fragments;

import butterknife.Unbinder;

@SuppressWarnings("unchecked")
public final class ChannelInfoFragment_ViewBinder implements l.d_2 {
  @Override
  public final Unbinder a(l.a_2 finder, Object target, Object source) {
    // Only ChannelInfoFragment targets are accepted; any other type throws ClassCastException.
    ChannelInfoFragment fragment = (ChannelInfoFragment) target;
    return new FragmentViewBinder(finder, source, fragment);
  }

}
