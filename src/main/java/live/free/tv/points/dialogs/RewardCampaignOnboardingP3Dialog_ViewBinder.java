package live.free.tv.points.dialogs;

import binding.UnbinderFactory;
import binding.ViewFinder;

import butterknife.Unbinder;

/**
 * Building the unbinder assigns the dialog's view fields. The target must be a
 * RewardCampaignOnboardingP3Dialog, or the cast throws ClassCastException.
 */
public final class RewardCampaignOnboardingP3Dialog_ViewBinder implements UnbinderFactory {
    @Override
   public final Unbinder bind(ViewFinder finder, Object target, Object source) {
      RewardCampaignOnboardingP3Dialog dialog = (RewardCampaignOnboardingP3Dialog) target;
      return new RewardCampaignOnboardingP3Unbinder<>(finder, source, dialog);
   }
}
