/*
 * Binds four views of the pager layout into a VectorPagerFragment and clears them again. The
 * constructor looks each view up by id, casts it, stores it on the fragment and keeps the fragment
 * as target; unbind nulls those four fields and drops the target.
 */
package live.free.tv.fragments;

import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import live.free.tv_jp.R;

/**
 * Binds the views of the pager screen to the fields of {@link VectorPagerFragment}.
 */
public final class VectorPagerFragmentUnbinder<T extends VectorPagerFragment>
    implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind.
   */
  private VectorPagerFragment target;

  public VectorPagerFragmentUnbinder(Finder finder, Object object, VectorPagerFragment t) {
    this.target = t;
    t.mVectorPagerCheckPageContainer = finder.findRequiredViewAsType(object,
        R.id.fragment_vector_check_page_container_rl, "field 'mVectorPagerCheckPageContainer'",
        RelativeLayout.class);
    t.mTabPageLayout =
        finder.findRequiredViewAsType(object, R.id.fragment_vector_pager_navigation_tab_tl,
            "field 'mTabPageLayout'", TabLayout.class);
    t.mZipCodePageViewStub =
        finder.findRequiredViewAsType(object, R.id.fragment_vector_zipcode_page_vs,
            "field 'mZipCodePageViewStub'", ViewStub.class);
    t.mPrefecturePageViewStub =
        finder.findRequiredViewAsType(object, R.id.fragment_vector_prefecture_page_vs,
            "field 'mPrefecturePageViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    VectorPagerFragment t = this.target;
    // A repeated unbind finds no target and returns, so clearing runs at most once per binding.
    if (t == null) {
      return;
    }
    t.mVectorPagerCheckPageContainer = null;
    t.mTabPageLayout = null;
    t.mZipCodePageViewStub = null;
    t.mPrefecturePageViewStub = null;
    this.target = null;
  }
}
