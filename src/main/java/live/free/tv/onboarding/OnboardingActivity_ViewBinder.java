package live.free.tv.onboarding;

import binding.TargetBinder;
import binding.ViewFinder;

import butterknife.Unbinder;

/**
 * Binds views for an OnboardingActivity target; any other target type throws ClassCastException.
 */
public final class OnboardingActivity_ViewBinder implements TargetBinder {
   @Override
   public final Unbinder bind(ViewFinder finder, Object target, Object source) {
      OnboardingActivity activity = (OnboardingActivity) target;
      return new OnboardingActivityBinding<>(finder, source, activity);
   }
}
