package live.free.tv;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

/**
 * Returns a MainPageBinding over the finder and source for the MainPage target.
 */
public final class MainPage_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(final ViewFinder finder, final Object target, Object source) {
    MainPage page = (MainPage) target;
    return new MainPageBinding<>(finder, source, page);
  }
}
