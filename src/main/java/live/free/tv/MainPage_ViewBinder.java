/*
 * Butter Knife binder for MainPage that casts the target and returns a MainPageBinding built from
 * the finder and source.
 */
package live.free.tv;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class MainPage_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(final Finder finder, final Object target, Object source) {
    MainPage page = (MainPage) target;
    return new MainPageBinding<>(finder, source, page);
  }
}
