package live.free.tv.player;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** What ButterKnife.bind(infoView) looks up: binds the pager and page row through InfoViewBinding. */
public final class InfoView_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(final Finder finder, Object target, Object source) {
    return new InfoViewBinding(finder, source, (InfoView) target);
  }
}
