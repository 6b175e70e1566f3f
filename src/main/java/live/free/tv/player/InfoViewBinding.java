package live.free.tv.player;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import binding.ViewFinder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class InfoViewBinding<T extends InfoView> implements Unbinder {
  public InfoViewBinding(ViewFinder viewFinder, Object target, InfoView infoView) {
    infoView.mInfoViewPager = viewFinder.findView(target, R.id.info_vp, "field 'mInfoViewPager'", ViewPager.class);
    infoView.mInfoPagesRelativeLayout = viewFinder.findView(target, R.id.info_pages_rl, "field 'mInfoPagesRelativeLayout'", LinearLayout.class);
  }
}
