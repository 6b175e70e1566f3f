/*
 * Fills the view fields of two dialogs from an inflated layout by resource id through
 * ButterKnife's Finder. The compile-time type of the dialog argument picks the constructor
 * overload, and so which ids are looked up.
 */
package live.free.tv.points.dialogs;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class CheckYourFriendUnbinder implements Unbinder {
   /**
    * Each lookup throws if the id is absent or the view is not a TextView, so this layout must
    * hold all three.
    */
   public CheckYourFriendUnbinder(final Finder finder, final Object source, CheckYourFriendDialog dialog) {
      dialog.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_check_your_friend_title_tv, "field 'mTitleTextView'", TextView.class);
      dialog.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_check_your_friend_content_tv, "field 'mContentTextView'", TextView.class);
      dialog.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_check_your_friend_action_tv, "field 'mActionTextView'", TextView.class);
   }

   /**
    * Both lookups here require an ImageView or a subclass.
    */
   public CheckYourFriendUnbinder(final Finder finder, final Object source, RewardCampaignEnterIaaDialog dialog) {
      dialog.mIaaImageView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_enter_iaa_iv, "field 'mIaaImageView'", ImageView.class);
      dialog.mCloseImageView = finder.findRequiredViewAsType(source, R.id.dialog_reward_campaign_enter_close_iv, "field 'mCloseImageView'", ImageView.class);
   }

   // Releases nothing; the bound fields keep their views.
   @Override
   public void unbind() {
   }
}
