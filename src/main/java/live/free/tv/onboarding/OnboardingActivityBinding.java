/*
 * Binds the onboarding screen's views into fields of an OnboardingActivity in one constructor
 * call, looking each one up by resource id through a Butter Knife Finder and casting it to the
 * field's type.
 */
package live.free.tv.onboarding;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import eightbitlab.com.blurview.BlurView;

import butterknife.internal.Finder;

import live.free.tv.classes.TvViewPager;
import live.free.tv_jp.R;

public final class OnboardingActivityBinding<T extends OnboardingActivity>
  implements Unbinder
{
  /**
   * Every lookup is required: the Finder throws when an id is missing from source, and the quoted
   * field name goes into that error, so a layout without any of these ids fails at bind time
   * instead of leaving a null field.
   */
  public OnboardingActivityBinding (Finder finder, Object source,
    OnboardingActivity target)
  {
    target.mViewPager = finder.findRequiredViewAsType (source, R.id.onboarding_vp,
      "field 'mViewPager'", TvViewPager.class);
    target.mLoadingView = finder.findRequiredView (source, R.id.onboarding_loading_cl,
      "field 'mLoadingView'");
    target.mLoadingTextView = finder.findRequiredViewAsType (source,
      R.id.onboarding_loading_tv,
      "field 'mLoadingTextView'", TextView.class);
    target.mIndicatorLinearLayout = finder.findRequiredViewAsType (source,
      R.id.onboarding_indicator_ll,
      "field 'mIndicatorLinearLayout'", LinearLayout.class);
    target.mActionRelativeLayout = finder.findRequiredViewAsType (source,
      R.id.onboarding_action_bv,
      "field 'mActionRelativeLayout'", BlurView.class);
    target.mActionTextView = finder.findRequiredViewAsType (source,
      R.id.onboarding_action_tv,
      "field 'mActionTextView'", TextView.class);
    target.mSkipTextView = finder.findRequiredViewAsType (source,
      R.id.onboarding_skip_tv,
      "field 'mSkipTextView'", TextView.class);
  }

  // Releases nothing; the bound fields keep their views.
  @Override
  public void unbind() {
  }
}
