/*
 * Looks up the info view's pager and page container by resource id through the finder and assigns
 * them to the given InfoView, failing if either view is missing.
 */
package live.free.tv.player;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class InfoViewBinding<T extends InfoView> implements Unbinder {
  /**
   * The views are searched for in target but written into the infoView argument; the type
   * parameter T is not used by the binding.
   */
  public InfoViewBinding(Finder viewFinder, Object target, InfoView infoView) {
    infoView.mInfoViewPager = viewFinder.findRequiredViewAsType(target, R.id.info_vp, "field 'mInfoViewPager'", ViewPager.class);
    infoView.mInfoPagesRelativeLayout = viewFinder.findRequiredViewAsType(target, R.id.info_pages_rl, "field 'mInfoPagesRelativeLayout'", LinearLayout.class);
  }

  // Releases nothing; the bound fields keep their views.
  @Override
  public void unbind() {
  }
}
