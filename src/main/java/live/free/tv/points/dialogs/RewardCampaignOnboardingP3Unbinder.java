/*
 * Binds the P3 onboarding dialog's title, content and action TextViews from the source view by id.
 * Each lookup throws if the id is absent or the view is not a TextView.
 */
package live.free.tv.points.dialogs;

import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class RewardCampaignOnboardingP3Unbinder<T extends RewardCampaignOnboardingP3Dialog> implements Unbinder {
   /**
    * These are the same three ids bound for the first and second onboarding pages, so the P3
    * layout must define all of them.
    */
   public RewardCampaignOnboardingP3Unbinder(final Finder finder, final Object source, RewardCampaignOnboardingP3Dialog dialog) {
      dialog.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_onboarding_title_tv, "field 'mTitleTextView'", TextView.class);
      dialog.mContentTitleView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_onboarding_content_tv, "field 'mContentTitleView'", TextView.class);
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_onboarding_action_tv, "field 'mActionTextView'", TextView.class);
   }

   // Releases nothing; the bound fields keep their views.
   @Override
   public void unbind() {
   }
}
