/*
 * Assigns view fields for two different dialogs, with one constructor per dialog type. Java picks
 * the constructor from the static type of the target argument, which is why each ViewBinder casts
 * before calling. Every lookup is done eagerly in the constructor, and unbind has nothing to
 * release.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class ReferralAndCoffeeUnbinder implements Unbinder {
    /**
     * Binds the four views with dialog_enter_referral_code ids; mEditText is the field
     * submitInvitationCode later reads. A missing id or a view of another class makes
     * findRequiredViewAsType throw, and the quoted string names the field in the message.
     */
    public ReferralAndCoffeeUnbinder(final Finder finder, Object source, FenneTiaEnterReferralDialog target) {
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_enter_referral_code_title_tv, "field 'mTitleTextView'", TextView.class);
        target.mDescriptionTextView = finder.findRequiredViewAsType(source, R.id.dialog_enter_referral_code_description_tv, "field 'mDescriptionTextView'", TextView.class);
        target.mEditText = finder.findRequiredViewAsType(source, R.id.dialog_enter_referral_code_et, "field 'mEditText'", EditText.class);
        target.mActionTextView = finder.findRequiredViewAsType(source, R.id.dialog_enter_referral_code_action_tv, "field 'mActionTextView'", TextView.class);
    }

    /**
     * These ids belong to the dialog_fennetia_reward_coffee layout. Both edit texts are read
     * later by submitRewardRequest, so each must be assigned here.
     */
    public ReferralAndCoffeeUnbinder(final Finder finder, Object source, FenneTiaRewardCoffeeDialog target) {
        // Sets seven fields, one per @BindView in the coffee dialog. A field left out here would
        // stay null and fail when the dialog's constructor sets its text or listener.
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_reward_coffee_title_tv, "field 'mTitleTextView'", TextView.class);
        target.mContentTextView = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_reward_coffee_content_tv, "field 'mContentTextView'", TextView.class);
        target.mNameTextView = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_reward_coffee_recipient_name_tv, "field 'mNameTextView'", TextView.class);
        target.mEmailTextView = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_reward_coffee_email_tv, "field 'mEmailTextView'", TextView.class);
        target.mEmailEditText = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_reward_coffee_email_et, "field 'mEmailEditText'", EditText.class);
        target.mRecipientEditText = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_reward_coffee_recipient_name_et, "field 'mRecipientEditText'", EditText.class);
        target.mPositiveTextView = finder.findRequiredViewAsType(source, R.id.dialog_fennetia_reward_coffee_positive_tv, "field 'mPositiveTextView'", TextView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
