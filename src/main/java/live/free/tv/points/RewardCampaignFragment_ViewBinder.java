package live.free.tv.points;

import butterknife.Unbinder;

/**
 * Creates the unbinder that assigns this fragment's bound views from the source.
 */
public final class RewardCampaignFragment_ViewBinder implements l.d_2 {
  @Override
  public final Unbinder a(final l.a_2 finder, final Object target, Object source) {
    RewardCampaignFragment fragment = (RewardCampaignFragment) target;
    return new RewardCampaignFragmentUnbinder<>(finder, source, fragment);
  }
}
