/*
 * Lets ButterKnife bind a ChannelInfoFragment: bind casts the target and returns a
 * FragmentViewBinder built from the finder, source and fragment.
 */
package live.free.tv.fragments;

import butterknife.Unbinder;

@SuppressWarnings("unchecked")
public final class ChannelInfoFragment_ViewBinder implements butterknife.internal.ViewBinder {
  @Override
  public final Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
    ChannelInfoFragment fragment = (ChannelInfoFragment) target;
    return new FragmentViewBinder(finder, source, fragment);
  }

}
