/*
 * Fills the view fields of the points invite and redeem fragments through a Butter Knife finder,
 * with one constructor per fragment type. All lookups run inside the constructor, so the fields
 * are set as soon as the binder is built. Each required lookup throws when its id is absent from
 * the source, and the typed lookups also cast. Removing a view from a layout or changing its class
 * therefore breaks binding at once instead of leaving a null field. Because unbind does nothing,
 * the fragments keep their view references after unbinding.
 */
package live.free.tv.points;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import live.free.tv_jp.R;

public final class PointFragmentUnbinder implements Unbinder {
    /**
     * Binds the invite screen's ten text views: two headers, three rule title and message pairs,
     * the invite action and the referral code. The quoted field name appears only in the failure
     * message of a lookup.
     */
    public PointFragmentUnbinder(butterknife.internal.Finder finder, final Object obj, final PointInviteFragment pointInviteFragment) {
        pointInviteFragment.mHeader1TextView = finder.findRequiredViewAsType(obj, R.id.point_invite_header1_tv, "field 'mHeader1TextView'", TextView.class);
        pointInviteFragment.mHeader2TextView = finder.findRequiredViewAsType(obj, R.id.point_invite_header2_tv, "field 'mHeader2TextView'", TextView.class);
        pointInviteFragment.mRule1TitleTextView = finder.findRequiredViewAsType(obj, R.id.point_invite_rule1_title_tv, "field 'mRule1TitleTextView'", TextView.class);
        pointInviteFragment.mRule1MessageTextView = finder.findRequiredViewAsType(obj, R.id.point_invite_rule1_message_tv, "field 'mRule1MessageTextView'", TextView.class);
        pointInviteFragment.mRule2TitleTextView = finder.findRequiredViewAsType(obj, R.id.point_invite_rule2_title_tv, "field 'mRule2TitleTextView'", TextView.class);
        pointInviteFragment.mRule2MessageTextView = finder.findRequiredViewAsType(obj, R.id.point_invite_rule2_message_tv, "field 'mRule2MessageTextView'", TextView.class);
        pointInviteFragment.mRule3TitleTextView = finder.findRequiredViewAsType(obj, R.id.point_invite_rule3_title_tv, "field 'mRule3TitleTextView'", TextView.class);
        pointInviteFragment.mRule3MessageTextView = finder.findRequiredViewAsType(obj, R.id.point_invite_rule3_message_tv, "field 'mRule3MessageTextView'", TextView.class);
        pointInviteFragment.mInviteActionTextView = finder.findRequiredViewAsType(obj, R.id.point_invite_action_tv, "field 'mInviteActionTextView'", TextView.class);
        pointInviteFragment.mReferralCodeTextView = finder.findRequiredViewAsType(obj, R.id.point_invite_referral_code_tv, "field 'mReferralCodeTextView'", TextView.class);
    }

    /**
     * Binds the redeem screen's fifteen views. PointRedeemEditorActionListener reads
     * mEmailEditText from here, so that field must be bound before the listener fires.
     */
    public PointFragmentUnbinder(butterknife.internal.Finder finder, final Object obj, final PointRedeemFragment pointRedeemFragment) {
        pointRedeemFragment.mPointsTextView = finder.findRequiredViewAsType(obj, R.id.point_redeem_points_tv, "field 'mPointsTextView'", TextView.class);
        pointRedeemFragment.mEstimatedValueTextView = finder.findRequiredViewAsType(obj, R.id.point_redeem_estimated_value_tv, "field 'mEstimatedValueTextView'", TextView.class);
        // Each option container is fetched with findRequiredView and kept as a plain View, with no
        // cast. Its title and selected-state image follow as typed lookups, and the same
        // three-line pattern repeats for options 2 and 3.
        pointRedeemFragment.mRedeemOption1 = finder.findRequiredView(obj, R.id.point_redeem_option_1_ll, "field 'mRedeemOption1'");
        pointRedeemFragment.mRedeemOption1TitleTextView = finder.findRequiredViewAsType(obj, R.id.point_redeem_option_1_title_tv, "field 'mRedeemOption1TitleTextView'", TextView.class);
        pointRedeemFragment.mRedeemOption1SelectedImageView = finder.findRequiredViewAsType(obj, R.id.point_redeem_option_1_selected_iv, "field 'mRedeemOption1SelectedImageView'", ImageView.class);
        pointRedeemFragment.mRedeemOption2 = finder.findRequiredView(obj, R.id.point_redeem_option_2_ll, "field 'mRedeemOption2'");
        pointRedeemFragment.mRedeemOption2TitleTextView = finder.findRequiredViewAsType(obj, R.id.point_redeem_option_2_title_tv, "field 'mRedeemOption2TitleTextView'", TextView.class);
        pointRedeemFragment.mRedeemOption2SelectedImageView = finder.findRequiredViewAsType(obj, R.id.point_redeem_option_2_selected_iv, "field 'mRedeemOption2SelectedImageView'", ImageView.class);
        pointRedeemFragment.mRedeemOption3 = finder.findRequiredView(obj, R.id.point_redeem_option_3_ll, "field 'mRedeemOption3'");
        pointRedeemFragment.mRedeemOption3TitleTextView = finder.findRequiredViewAsType(obj, R.id.point_redeem_option_3_title_tv, "field 'mRedeemOption3TitleTextView'", TextView.class);
        pointRedeemFragment.mRedeemOption3SelectedImageView = finder.findRequiredViewAsType(obj, R.id.point_redeem_option_3_selected_iv, "field 'mRedeemOption3SelectedImageView'", ImageView.class);
        // Both input fields must be an EditText or a subclass, or the cast inside the lookup
        // fails.
        pointRedeemFragment.mEmailEditText = finder.findRequiredViewAsType(obj, R.id.point_redeem_enter_email_et, "field 'mEmailEditText'", EditText.class);
        pointRedeemFragment.mRecipientNameEditText = finder.findRequiredViewAsType(obj, R.id.point_redeem_enter_recipient_name_et, "field 'mRecipientNameEditText'", EditText.class);
        // The redeem button is bound as a TextView, so any TextView subclass in the layout is
        // accepted.
        pointRedeemFragment.mRedeemTextView = finder.findRequiredViewAsType(obj, R.id.point_redeem_redeem_tv, "field 'mRedeemTextView'", TextView.class);
        pointRedeemFragment.mDescriptionTextView = finder.findRequiredViewAsType(obj, R.id.point_redeem_description_tv, "field 'mDescriptionTextView'", TextView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
