/*
 * ButterKnife view binder that casts the target to OnboardingActivity and returns an
 * OnboardingActivityBinding built from the finder and source.
 */
package live.free.tv.onboarding;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class OnboardingActivity_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      OnboardingActivity activity = (OnboardingActivity) target;
      return new OnboardingActivityBinding<>(finder, source, activity);
   }
}
