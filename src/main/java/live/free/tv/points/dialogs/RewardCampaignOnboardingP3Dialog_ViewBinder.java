/*
 * ButterKnife ViewBinder for the onboarding P3 dialog. It casts the target and binds its fields by
 * constructing RewardCampaignOnboardingP3Unbinder, which it returns.
 */
package live.free.tv.points.dialogs;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

import butterknife.Unbinder;

public final class RewardCampaignOnboardingP3Dialog_ViewBinder implements ViewBinder {
    @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      RewardCampaignOnboardingP3Dialog dialog = (RewardCampaignOnboardingP3Dialog) target;
      return new RewardCampaignOnboardingP3Unbinder<>(finder, source, dialog);
   }
}
