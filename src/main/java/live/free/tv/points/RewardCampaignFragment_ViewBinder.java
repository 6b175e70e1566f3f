/*
 * Casts the ButterKnife target to RewardCampaignFragment, which throws for any other type, and
 * returns a RewardCampaignFragmentUnbinder built from the finder, source and fragment.
 */
package live.free.tv.points;

import butterknife.Unbinder;

public final class RewardCampaignFragment_ViewBinder implements butterknife.internal.ViewBinder {
  @Override
  public final Unbinder bind(final butterknife.internal.Finder finder, final Object target, Object source) {
    RewardCampaignFragment fragment = (RewardCampaignFragment) target;
    return new RewardCampaignFragmentUnbinder<>(finder, source, fragment);
  }
}
