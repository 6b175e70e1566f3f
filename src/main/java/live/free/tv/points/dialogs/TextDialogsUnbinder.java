/*
 * Binds text-view fields for four small dialogs: email-incorrect, point-insufficient, response and
 * the first onboarding page. Each overload finds the dialog's ids in the source view through
 * ButterKnife's Finder and assigns them directly. The compile-time type of the dialog argument
 * picks the overload, and the Unbinder stores nothing.
 */
package live.free.tv.points.dialogs;

import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class TextDialogsUnbinder implements Unbinder {
   public TextDialogsUnbinder(final Finder finder, final Object source, EmailIncorrectDialog dialog) {
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_email_incorrect_action_tv, "field 'mActionTextView'", TextView.class);
   }

   public TextDialogsUnbinder(final Finder finder, final Object source, PointInsufficientDialog dialog) {
      // All three ids must exist in the point-insufficient layout. A missing one throws while
      // binding; fields above it stay set, later ones are not.
      dialog.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_point_insufficient_title_tv, "field 'mTitleTextView'", TextView.class);
      dialog.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_point_insufficient_content_tv, "field 'mContentTextView'", TextView.class);
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_point_insufficient_action_tv, "field 'mActionTextView'", TextView.class);
   }

   /**
    * The response dialog binds a message view instead of a title and content pair.
    */
   public TextDialogsUnbinder(final Finder finder, final Object source, ResponseDialog dialog) {
      dialog.mMessageTextView = finder.findRequiredViewAsType(source, R.id.dialog_response_message_tv, "field 'mMessageTextView'", TextView.class);
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_response_action_tv, "field 'mActionTextView'", TextView.class);
   }

   /**
    * The same onboarding ids are bound for the P2 and P3 pages, so the onboarding layouts share
    * one id scheme.
    */
   public TextDialogsUnbinder(final Finder finder, final Object source, RewardCampaignOnboardingDialog dialog) {
      dialog.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_onboarding_title_tv, "field 'mTitleTextView'", TextView.class);
      dialog.mContentTitleView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_onboarding_content_tv, "field 'mContentTitleView'", TextView.class);
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_onboarding_action_tv, "field 'mActionTextView'", TextView.class);
   }

   // Releases nothing; the bound fields keep their views.
   @Override
   public void unbind() {
   }
}
