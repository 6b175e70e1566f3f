/*
 * Binds view fields for four dialog types by finding each view by resource id in the source view
 * through ButterKnife's Finder and storing it on the dialog. The constructor overload chosen from
 * the dialog argument's compile-time type decides the field set. The instance keeps no state of
 * its own; it serves only as the returned Unbinder.
 */
package live.free.tv.points.dialogs;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class MultiDialogUnbinder implements Unbinder {
   public MultiDialogUnbinder(final Finder finder, final Object source, RewardCampaignEnterDialog dialog) {
      dialog.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_enter_title_tv, "field 'mTitleTextView'", TextView.class);
      dialog.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_enter_content_tv, "field 'mContentTextView'", TextView.class);
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_enter_action_tv, "field 'mActionTextView'", TextView.class);
   }

   /**
    * Only the action view is bound; UnusualTrafficDialog_ViewBinder reaches this overload.
    */
   public MultiDialogUnbinder(final Finder finder, final Object source, UnusualTrafficDialog dialog) {
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_unusual_traffic_action_tv, "field 'mActionTextView'", TextView.class);
   }

   /**
    * Both check-in overloads read the same title, content, action and balance ids, so both layouts
    * must reuse those ids. A missing id throws rather than leaving the field null, and fields
    * assigned above it stay set.
    */
   public MultiDialogUnbinder(final Finder finder, final Object source, CheckInDialog dialog) {
      dialog.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_check_in_title_tv, "field 'mTitleTextView'", TextView.class);
      dialog.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_check_in_content_tv, "field 'mContentTextView'", TextView.class);
      // The two day groups are checked only as ViewGroup, so any layout container passes the cast.
      dialog.mOnDayViewGroup1 = finder.findRequiredViewAsType(source, R.id.dialog_check_in_points_ll, "field 'mOnDayViewGroup1'", ViewGroup.class);
      dialog.mOnDayViewGroup2 = finder.findRequiredViewAsType(source, R.id.dialog_check_in_points2_ll, "field 'mOnDayViewGroup2'", ViewGroup.class);
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_check_in_action_tv, "field 'mActionTextView'", TextView.class);
      dialog.mBalanceActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_check_in_balance_action_tv, "field 'mBalanceActionTextView'", TextView.class);
   }

   /**
    * Adds the icon and progress-bar views. mProgressBar is the view ProgressAnimationRunnable
    * animates, so it must be a ProgressBar for the cast to pass.
    */
   public MultiDialogUnbinder(final Finder finder, final Object source, CheckInWithProgressBarDialog dialog) {
      dialog.mIconImageView = finder.findRequiredViewAsType(source, R.id.dialog_check_in_title_iv, "field 'mIconImageView'", ImageView.class);
      dialog.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_check_in_title_tv, "field 'mTitleTextView'", TextView.class);
      dialog.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_check_in_content_tv, "field 'mContentTextView'", TextView.class);
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_check_in_action_tv, "field 'mActionTextView'", TextView.class);
      dialog.mBalanceActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_check_in_balance_action_tv, "field 'mBalanceActionTextView'", TextView.class);
      dialog.mProgressBar = finder.findRequiredViewAsType(source, R.id.dialog_check_in_pb, "field 'mProgressBar'", ProgressBar.class);
      dialog.mProgressBarImageView = finder.findRequiredViewAsType(source, R.id.dialog_progress_bar_iv, "field 'mProgressBarImageView'", ImageView.class);
      dialog.mProgressBarArrowImageView = finder.findRequiredViewAsType(source, R.id.dialog_progress_bar_arrow_iv, "field 'mProgressBarArrowImageView'", ImageView.class);
      dialog.mProgressBarArrowTextView = finder.findRequiredViewAsType(source, R.id.dialog_progress_bar_arrow_tv, "field 'mProgressBarArrowTextView'", TextView.class);
   }

   // Releases nothing; the bound fields keep their views.
   @Override
   public void unbind() {
   }
}
